/*
 * Turns an Android layout resource id plus an inflated root view into the matching data-binding
 * object for sixty layouts, and turns a root view's tag string back into its layout resource id.
 * getDataBinder looks up the resource id in layoutIdMap to get a local id from 1 to 60, then reads
 * the root view's tag. It sends the local id to one of two factory methods by range, and the
 * factory checks the tag exactly before building the binding class. getLayoutId does the reverse
 * lookup through InnerLayoutIdLookup, and collectDependencies names one more mapper. The two
 * static tables are filled once, only read afterwards, and must agree entry for entry with the
 * constants, the switch cases and the tag strings.
 */
package com.elsanor.rr;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.databinding.AboutUsBinding;
import com.elsanor.rr.databinding.AppManagerActivityBinding;
import com.elsanor.rr.databinding.BatterySaverActivityBinding;
import com.elsanor.rr.databinding.BatterySaverProgressFragmentBinding;
import com.elsanor.rr.databinding.BatterySaverScanningFragmentBinding;
import com.elsanor.rr.databinding.BoostActivityBindingImpl;
import com.elsanor.rr.databinding.BoostLoadingFragmentBinding;
import com.elsanor.rr.databinding.BoostProgressFragmentBinding;
import com.elsanor.rr.databinding.CleanActivityBinding;
import com.elsanor.rr.databinding.CleanProgressFragmentBinding;
import com.elsanor.rr.databinding.CleanScanningFragmentBinding;
import com.elsanor.rr.databinding.ClipboardContentFragmentBinding;
import com.elsanor.rr.databinding.ClipboardLoadingFragmentBinding;
import com.elsanor.rr.databinding.ClipboardLoadingRecycleItemBinding;
import com.elsanor.rr.databinding.ClipboardManagerActivityBindingImpl;
import com.elsanor.rr.databinding.ClipboardManagerContentActivityBinding;
import com.elsanor.rr.databinding.ClipboardProgressFragmentBindingImpl;
import com.elsanor.rr.databinding.CpuCoolerActivityBinding;
import com.elsanor.rr.databinding.FragmentChatCleanListBinding;
import com.elsanor.rr.databinding.FragmentChatCleanWorkBinding;
import com.elsanor.rr.databinding.DeletingBinding;
import com.elsanor.rr.databinding.EmptyHintBinding;
import com.elsanor.rr.databinding.HomeBinding;
import com.elsanor.rr.databinding.ChatCleanMediaBinding;
import com.elsanor.rr.databinding.MediaSelectBinding;
import com.elsanor.rr.databinding.MineFragmentBinding;
import com.elsanor.rr.databinding.NewsDetailBinding;
import com.elsanor.rr.databinding.GeneralResultBinding;
import com.elsanor.rr.databinding.GeneralTransitionBinding;
import com.elsanor.rr.databinding.ChatMediaItemBinding;
import com.elsanor.rr.databinding.LockScreenBinding;
import com.elsanor.rr.databinding.MainActivityBinding;
import com.elsanor.rr.databinding.MainAppBarBinding;
import com.elsanor.rr.databinding.MainContentBinding;
import com.elsanor.rr.databinding.MainContentListFunctionRecyclerItemBinding;
import com.elsanor.rr.databinding.MainNavHeaderBinding;
import com.elsanor.rr.databinding.NetworkMonitorActivityBinding;
import com.elsanor.rr.databinding.NetworkMonitorLoadingFragmentBinding;
import com.elsanor.rr.databinding.NetworkMonitorLoadingRecycleItemBinding;
import com.elsanor.rr.databinding.NotificationCleanerActivityBindingImpl;
import com.elsanor.rr.databinding.NotificationCleanerIntroActivityBindingImpl;
import com.elsanor.rr.databinding.NotificationCleanerLoadingFragmentBinding;
import com.elsanor.rr.databinding.NotificationCleanerProgressFragmentBinding;
import com.elsanor.rr.databinding.NotificationCleanerSettingsActivityBinding;
import com.elsanor.rr.databinding.PhoneInfoActivityBinding;
import com.elsanor.rr.databinding.ScanFragmentBindingImpl;
import com.elsanor.rr.databinding.SettingsActivityBindingImpl;
import com.elsanor.rr.databinding.SimilarPhotoActivityBindingImpl;
import com.elsanor.rr.databinding.SimilarPhotoLoadFragmentBinding;
import com.elsanor.rr.databinding.SplashActivityBindingImpl;
import com.elsanor.rr.databinding.UsagePermissionWizardActivityBinding;
import com.elsanor.rr.databinding.VideoManagerActivityBinding;
import com.elsanor.rr.databinding.FileItemBindingImpl;
import com.elsanor.rr.databinding.CardItemBindingImpl;
import com.elsanor.rr.databinding.MediaItemBindingImpl;
import com.elsanor.rr.databinding.PictureItemBindingImpl;
import com.elsanor.rr.databinding.ToolbarLoadBindingImpl;
import com.elsanor.rr.databinding.GameDetailActivityBinding;
import com.elsanor.rr.databinding.RecyclerActivityBindingImpl;
import com.elsanor.rr.databinding.FrameActivityBindingImpl;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each R.layout resource id to a small local id from 1 to 60; the capacity of 60 matches
     * the number of entries added in the static block. SparseIntArray.get returns 0 for a key it
     * does not hold, and the callers depend on that to spot layouts this mapper does not know.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(60);
    /**
     * Local ids run without gaps from 1 to 60 and start at 1, not 0, because 0 is what layoutIdMap
     * returns for an unknown layout. A constant set to 0 would make its layout look unknown and
     * silently return null. Each constant must also appear as a case in the factory method that
     * covers its range.
     */
    private static final int LAYOUT_ABOUTUSACTIVITY = 1;
    private static final int LAYOUT_ACTIVITYGAMEDETAIL = 2;
    private static final int LAYOUT_ACTIVITYGAMELIST = 3;
    private static final int LAYOUT_ACTIVITYWECHATCLEANUP = 4;
    private static final int LAYOUT_APPMANAGERACTIVITY = 5;
    private static final int LAYOUT_BATTERYSAVERACTIVITY = 6;
    private static final int LAYOUT_BATTERYSAVERPROGRESSFRAGMENT = 7;
    private static final int LAYOUT_BATTERYSAVERSCANNINGFRAGMENT = 8;
    private static final int LAYOUT_BOOSTACTIVITY = 9;
    private static final int LAYOUT_BOOSTLOADINGFRAGMENT = 10;
    private static final int LAYOUT_BOOSTPROGRESSFRAGMENT = 11;
    private static final int LAYOUT_CLEANACTIVITY = 12;
    private static final int LAYOUT_CLEANPROGRESSFRAGMENT = 13;
    private static final int LAYOUT_CLEANSCANNINGFRAGMENT = 14;
    private static final int LAYOUT_CLIPBOARDCONTENTFRAGMENT = 15;
    private static final int LAYOUT_CLIPBOARDLOADINGFRAGMENT = 16;
    private static final int LAYOUT_CLIPBOARDLOADINGRECYCLEITEM = 17;
    private static final int LAYOUT_CLIPBOARDMANAGERACTIVITY = 18;
    private static final int LAYOUT_CLIPBOARDMANAGERCONTENTACTIVITY = 19;
    private static final int LAYOUT_CLIPBOARDPROGRESSFRAGMENT = 20;
    private static final int LAYOUT_CPUCOOLERACTIVITY = 21;
    private static final int LAYOUT_FRAGMENTCHATCLEANLIST = 22;
    private static final int LAYOUT_FRAGMENTCHATCLEANWORK = 23;
    /**
     * The spelling of this constant follows the resource name fragment_deleteing, which also
     * appears in the tag string and in sKeys. Renaming the resource means changing all of those
     * places together.
     */
    private static final int LAYOUT_FRAGMENTDELETEING = 24;
    private static final int LAYOUT_FRAGMENTEMPTY = 25;
    private static final int LAYOUT_FRAGMENTHOME = 26;
    private static final int LAYOUT_FRAGMENTMEDIADETAIL = 27;
    private static final int LAYOUT_FRAGMENTMEDIALIST = 28;
    private static final int LAYOUT_FRAGMENTMINE = 29;
    private static final int LAYOUT_FRAGMENTNEWS = 30;
    private static final int LAYOUT_GENERALRESULTFRAGMENT = 31;
    private static final int LAYOUT_GENERALTRANSITIONFRAGMENT = 32;
    private static final int LAYOUT_ITEMDETAILMEDIA = 33;
    private static final int LAYOUT_LOCKSCREENACTIVITY = 34;
    private static final int LAYOUT_MAINACTIVITY = 35;
    private static final int LAYOUT_MAINAPPBAR = 36;
    private static final int LAYOUT_MAINCONTENT = 37;
    private static final int LAYOUT_MAINCONTENTLISTFUNCTIONRECYCLERITEM = 38;
    private static final int LAYOUT_MAINNAVHEADER = 39;
    private static final int LAYOUT_NETWORKMONITORACTIVITY = 40;
    private static final int LAYOUT_NETWORKMONITORLOADINGFRAGMENT = 41;
    private static final int LAYOUT_NETWORKMONITORLOADINGRECYCLEITEM = 42;
    private static final int LAYOUT_NOTIFICATIONCLEANERACTIVITY = 43;
    private static final int LAYOUT_NOTIFICATIONCLEANERINTROACTIVITY = 44;
    private static final int LAYOUT_NOTIFICATIONCLEANERLOADINGFRAGMENT = 45;
    private static final int LAYOUT_NOTIFICATIONCLEANERPROGRESSFRAGMENT = 46;
    private static final int LAYOUT_NOTIFICATIONCLEANERSETTINGSACTIVITY = 47;
    private static final int LAYOUT_PHONEINFOACTIVITY = 48;
    private static final int LAYOUT_SCANFRAGMENT = 49;
    /**
     * Last id handled by createBindingFirstGroup: (50 - 1) / 50 = 0. Renumbering so that a
     * first-group case ends up above 50 would send it to the second factory, which has no case for
     * it.
     */
    private static final int LAYOUT_SETTINGSACTIVITY = 50;
    /**
     * First id handled by createBindingSecondGroup. Every id from 51 up to 100 falls in that
     * method's range, so new layouts numbered 61 onward belong there.
     */
    private static final int LAYOUT_SIMILARPHOTOACTIVITY = 51;
    private static final int LAYOUT_SIMILARPHOTOLOADFRAGMENT = 52;
    private static final int LAYOUT_SPLASHACTIVITY = 53;
    private static final int LAYOUT_USAGEPERMISSIONWIZARDACTIVITY = 54;
    private static final int LAYOUT_VIDEOMANAGERACTIVITY = 55;
    private static final int LAYOUT_VIEWITEMCHATCLEAN = 56;
    private static final int LAYOUT_VIEWITEMGAMELIST = 57;
    private static final int LAYOUT_VIEWMEDIAITEM = 58;
    private static final int LAYOUT_VIEWPICTUREITEM = 59;
    /**
     * Highest local id in use. A new layout would take 61 and needs entries in four places: a
     * constant, a layoutIdMap put, a case in createBindingSecondGroup and an sKeys put.
     */
    private static final int LAYOUT_WEBVIEWACTIVITY = 60;

    static {
        // Runs once when the class is initialized, so the map is full before any getDataBinder
        // call can read it. Keys are resource ints from R.layout, and values are the local
        // constants above. A layout missing here makes getDataBinder return null even if its
        // switch case exists.
        layoutIdMap.put(R.layout.aboutus_activity, LAYOUT_ABOUTUSACTIVITY);
        layoutIdMap.put(R.layout.activity_game_detail, LAYOUT_ACTIVITYGAMEDETAIL);
        layoutIdMap.put(R.layout.activity_game_list, LAYOUT_ACTIVITYGAMELIST);
        // Resource ids are unique per layout, so no put here overwrites another. If two lines used
        // the same R.layout id, the later value would replace the earlier one and the first
        // constant would never be reached.
        layoutIdMap.put(R.layout.activity_we_chat_cleanup, LAYOUT_ACTIVITYWECHATCLEANUP);
        layoutIdMap.put(R.layout.app_manager_activity, LAYOUT_APPMANAGERACTIVITY);
        layoutIdMap.put(R.layout.battery_saver_activity, LAYOUT_BATTERYSAVERACTIVITY);
        layoutIdMap.put(R.layout.battery_saver_progress_fragment, LAYOUT_BATTERYSAVERPROGRESSFRAGMENT);
        layoutIdMap.put(R.layout.battery_saver_scanning_fragment, LAYOUT_BATTERYSAVERSCANNINGFRAGMENT);
        layoutIdMap.put(R.layout.boost_activity, LAYOUT_BOOSTACTIVITY);
        layoutIdMap.put(R.layout.boost_loading_fragment, LAYOUT_BOOSTLOADINGFRAGMENT);
        layoutIdMap.put(R.layout.boost_progress_fragment, LAYOUT_BOOSTPROGRESSFRAGMENT);
        layoutIdMap.put(R.layout.clean_activity, LAYOUT_CLEANACTIVITY);
        layoutIdMap.put(R.layout.clean_progress_fragment, LAYOUT_CLEANPROGRESSFRAGMENT);
        layoutIdMap.put(R.layout.clean_scanning_fragment, LAYOUT_CLEANSCANNINGFRAGMENT);
        layoutIdMap.put(R.layout.clipboard_content_fragment, LAYOUT_CLIPBOARDCONTENTFRAGMENT);
        layoutIdMap.put(R.layout.clipboard_loading_fragment, LAYOUT_CLIPBOARDLOADINGFRAGMENT);
        layoutIdMap.put(R.layout.clipboard_loading_recycle_item, LAYOUT_CLIPBOARDLOADINGRECYCLEITEM);
        layoutIdMap.put(R.layout.clipboard_manager_activity, LAYOUT_CLIPBOARDMANAGERACTIVITY);
        layoutIdMap.put(R.layout.clipboard_manager_content_activity, LAYOUT_CLIPBOARDMANAGERCONTENTACTIVITY);
        layoutIdMap.put(R.layout.clipboard_progress_fragment, LAYOUT_CLIPBOARDPROGRESSFRAGMENT);
        layoutIdMap.put(R.layout.cpu_cooler_activity, LAYOUT_CPUCOOLERACTIVITY);
        layoutIdMap.put(R.layout.fragment_chat_clean_list, LAYOUT_FRAGMENTCHATCLEANLIST);
        layoutIdMap.put(R.layout.fragment_chat_clean_work, LAYOUT_FRAGMENTCHATCLEANWORK);
        // This layout's binding is built by a class whose name does not follow the resource name;
        // the pairing is fixed only by the switch case below, not derived from the name.
        layoutIdMap.put(R.layout.fragment_deleteing, LAYOUT_FRAGMENTDELETEING);
        layoutIdMap.put(R.layout.fragment_empty, LAYOUT_FRAGMENTEMPTY);
        layoutIdMap.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        layoutIdMap.put(R.layout.fragment_media_detail, LAYOUT_FRAGMENTMEDIADETAIL);
        layoutIdMap.put(R.layout.fragment_media_list, LAYOUT_FRAGMENTMEDIALIST);
        layoutIdMap.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        layoutIdMap.put(R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
        layoutIdMap.put(R.layout.general_result_fragment, LAYOUT_GENERALRESULTFRAGMENT);
        layoutIdMap.put(R.layout.general_transition_fragment, LAYOUT_GENERALTRANSITIONFRAGMENT);
        layoutIdMap.put(R.layout.item_detail_media, LAYOUT_ITEMDETAILMEDIA);
        layoutIdMap.put(R.layout.lock_screen_activity, LAYOUT_LOCKSCREENACTIVITY);
        layoutIdMap.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
        layoutIdMap.put(R.layout.main_app_bar, LAYOUT_MAINAPPBAR);
        layoutIdMap.put(R.layout.main_content, LAYOUT_MAINCONTENT);
        layoutIdMap.put(R.layout.main_content_list_function_recycler_item, LAYOUT_MAINCONTENTLISTFUNCTIONRECYCLERITEM);
        layoutIdMap.put(R.layout.main_nav_header, LAYOUT_MAINNAVHEADER);
        layoutIdMap.put(R.layout.network_monitor_activity, LAYOUT_NETWORKMONITORACTIVITY);
        layoutIdMap.put(R.layout.network_monitor_loading_fragment, LAYOUT_NETWORKMONITORLOADINGFRAGMENT);
        layoutIdMap.put(R.layout.network_monitor_loading_recycle_item, LAYOUT_NETWORKMONITORLOADINGRECYCLEITEM);
        layoutIdMap.put(R.layout.notification_cleaner_activity, LAYOUT_NOTIFICATIONCLEANERACTIVITY);
        layoutIdMap.put(R.layout.notification_cleaner_intro_activity, LAYOUT_NOTIFICATIONCLEANERINTROACTIVITY);
        layoutIdMap.put(R.layout.notification_cleaner_loading_fragment, LAYOUT_NOTIFICATIONCLEANERLOADINGFRAGMENT);
        layoutIdMap.put(R.layout.notification_cleaner_progress_fragment, LAYOUT_NOTIFICATIONCLEANERPROGRESSFRAGMENT);
        layoutIdMap.put(R.layout.notification_cleaner_settings_activity, LAYOUT_NOTIFICATIONCLEANERSETTINGSACTIVITY);
        layoutIdMap.put(R.layout.phone_info_activity, LAYOUT_PHONEINFOACTIVITY);
        layoutIdMap.put(R.layout.scan_fragment, LAYOUT_SCANFRAGMENT);
        layoutIdMap.put(R.layout.settings_activity, LAYOUT_SETTINGSACTIVITY);
        layoutIdMap.put(R.layout.similar_photo_activity, LAYOUT_SIMILARPHOTOACTIVITY);
        layoutIdMap.put(R.layout.similar_photo_load_fragment, LAYOUT_SIMILARPHOTOLOADFRAGMENT);
        layoutIdMap.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
        layoutIdMap.put(R.layout.usage_permission_wizard_activity, LAYOUT_USAGEPERMISSIONWIZARDACTIVITY);
        layoutIdMap.put(R.layout.video_manager_activity, LAYOUT_VIDEOMANAGERACTIVITY);
        layoutIdMap.put(R.layout.view_item_chat_clean, LAYOUT_VIEWITEMCHATCLEAN);
        layoutIdMap.put(R.layout.view_item_game_list, LAYOUT_VIEWITEMGAMELIST);
        layoutIdMap.put(R.layout.view_media_item, LAYOUT_VIEWMEDIAITEM);
        layoutIdMap.put(R.layout.view_picture_item, LAYOUT_VIEWPICTUREITEM);
        // Sixtieth and last entry, which matches the capacity given to the SparseIntArray.
        layoutIdMap.put(R.layout.webview_activity, LAYOUT_WEBVIEWACTIVITY);
    }
    
    /**
     * Builds the binding for local ids 1 to 50. The caller has already checked that the tag is
     * non-null. A matching id with a matching tag returns a new binding, and a matching id with
     * any other tag throws IllegalArgumentException. An id with no case here, such as 51, falls
     * through and returns null.
     */
    private final ViewDataBinding createBindingFirstGroup(DataBindingComponent component, View view,
            int localizedLayoutId, Object tag) {
        // Switches on the local id rather than the resource id, because R.layout values are not
        // compile-time constants that could be laid out as compact cases here, while the local
        // constants are.
        switch(localizedLayoutId) {
            case  LAYOUT_ABOUTUSACTIVITY: {
                // The literal is the receiver of equals, so a tag that is a different string, or
                // an object of another type, fails the check instead of throwing
                // NullPointerException or ClassCastException. The match is exact: case and the
                // trailing _0 must agree.
                if ("layout/aboutus_activity_0".equals(tag)) {
                    // Each binding constructor takes the same two arguments: the binding component
                    // passed in by the caller and the root view whose tag was checked.
                    return new AboutUsBinding(component, view);
                }
                // Example: if the root view for aboutus_activity carries the tag
                // "layout/aboutus_activity_1", the message reads "The tag for aboutus_activity is
                // invalid. Received: layout/aboutus_activity_1". That makes a layout/tag mismatch
                // show up at inflation time rather than as a wrong binding type later.
                throw new IllegalArgumentException("The tag for aboutus_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYGAMEDETAIL: {
                if ("layout/activity_game_detail_0".equals(tag)) {
                    // activity_game_detail is paired with GameDetailActivityBinding. The class
                    // name reverses the word order of the resource name, so a search by layout
                    // name will not find it.
                    return new GameDetailActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_game_detail is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYGAMELIST: {
                if ("layout/activity_game_list_0".equals(tag)) {
                    // activity_game_list is built as RecyclerActivityBindingImpl, a class name
                    // that shares nothing with the resource name. Changing which binding class
                    // this layout uses means editing this line.
                    return new RecyclerActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_game_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYWECHATCLEANUP: {
                if ("layout/activity_we_chat_cleanup_0".equals(tag)) {
                    // activity_we_chat_cleanup is built as FrameActivityBindingImpl. As with the
                    // case above, this switch is the only place shown that links the two.
                    return new FrameActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_we_chat_cleanup is invalid. Received: " + tag);
            }
            case  LAYOUT_APPMANAGERACTIVITY: {
                if ("layout/app_manager_activity_0".equals(tag)) {
                    // The layout name and binding class name line up here. The tag string, the
                    // constant and the class still have to be kept in step by hand.
                    return new AppManagerActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for app_manager_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_BATTERYSAVERACTIVITY: {
                if ("layout/battery_saver_activity_0".equals(tag)) {
                    return new BatterySaverActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for battery_saver_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_BATTERYSAVERPROGRESSFRAGMENT: {
                if ("layout/battery_saver_progress_fragment_0".equals(tag)) {
                    return new BatterySaverProgressFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for battery_saver_progress_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_BATTERYSAVERSCANNINGFRAGMENT: {
                if ("layout/battery_saver_scanning_fragment_0".equals(tag)) {
                    return new BatterySaverScanningFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for battery_saver_scanning_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_BOOSTACTIVITY: {
                if ("layout/boost_activity_0".equals(tag)) {
                    // Some cases build a class ending in Impl and others do not. This method only
                    // calls the constructor named in each case, so the suffix makes no difference
                    // to the lookup.
                    return new BoostActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for boost_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_BOOSTLOADINGFRAGMENT: {
                if ("layout/boost_loading_fragment_0".equals(tag)) {
                    // Loading and progress fragments for the same feature have separate local ids,
                    // tags and binding classes. Swapping two of these constructors would compile
                    // and only fail when the views are used.
                    return new BoostLoadingFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for boost_loading_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_BOOSTPROGRESSFRAGMENT: {
                if ("layout/boost_progress_fragment_0".equals(tag)) {
                    return new BoostProgressFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for boost_progress_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CLEANACTIVITY: {
                if ("layout/clean_activity_0".equals(tag)) {
                    return new CleanActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clean_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_CLEANPROGRESSFRAGMENT: {
                if ("layout/clean_progress_fragment_0".equals(tag)) {
                    return new CleanProgressFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clean_progress_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CLEANSCANNINGFRAGMENT: {
                if ("layout/clean_scanning_fragment_0".equals(tag)) {
                    return new CleanScanningFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clean_scanning_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CLIPBOARDCONTENTFRAGMENT: {
                if ("layout/clipboard_content_fragment_0".equals(tag)) {
                    // The tag checked is the one read from the root view in getDataBinder. For a
                    // fragment layout that is the root view of that fragment's inflated layout.
                    return new ClipboardContentFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clipboard_content_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CLIPBOARDLOADINGFRAGMENT: {
                if ("layout/clipboard_loading_fragment_0".equals(tag)) {
                    return new ClipboardLoadingFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clipboard_loading_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CLIPBOARDLOADINGRECYCLEITEM: {
                if ("layout/clipboard_loading_recycle_item_0".equals(tag)) {
                    // Item layouts go through the same exact tag check as screens; each inflation
                    // that asks for a binding runs the lookup and switch again.
                    return new ClipboardLoadingRecycleItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clipboard_loading_recycle_item is invalid. Received: " + tag);
            }
            case  LAYOUT_CLIPBOARDMANAGERACTIVITY: {
                if ("layout/clipboard_manager_activity_0".equals(tag)) {
                    // clipboard_manager_activity and clipboard_manager_content_activity are
                    // distinct layouts with distinct tags and classes. Only the full tag string
                    // tells them apart, and the check compares the whole string, not a prefix.
                    return new ClipboardManagerActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for clipboard_manager_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_CLIPBOARDMANAGERCONTENTACTIVITY: {
                if ("layout/clipboard_manager_content_activity_0".equals(tag)) {
                    return new ClipboardManagerContentActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clipboard_manager_content_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_CLIPBOARDPROGRESSFRAGMENT: {
                if ("layout/clipboard_progress_fragment_0".equals(tag)) {
                    return new ClipboardProgressFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for clipboard_progress_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_CPUCOOLERACTIVITY: {
                if ("layout/cpu_cooler_activity_0".equals(tag)) {
                    // Local id 21. It falls in the first group because (21 - 1) / 50 = 0.
                    return new CpuCoolerActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cpu_cooler_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCHATCLEANLIST: {
                if ("layout/fragment_chat_clean_list_0".equals(tag)) {
                    return new FragmentChatCleanListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chat_clean_list is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCHATCLEANWORK: {
                if ("layout/fragment_chat_clean_work_0".equals(tag)) {
                    return new FragmentChatCleanWorkBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chat_clean_work is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDELETEING: {
                if ("layout/fragment_deleteing_0".equals(tag)) {
                    // fragment_deleteing is built as DeletingBinding. The tag keeps the resource
                    // spelling, so the tag string and the class name are not meant to match each
                    // other.
                    return new DeletingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_deleteing is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTEMPTY: {
                if ("layout/fragment_empty_0".equals(tag)) {
                    // fragment_empty is built as EmptyHintBinding; the class is chosen here, not
                    // inferred from the layout name.
                    return new EmptyHintBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_empty is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTHOME: {
                if ("layout/fragment_home_0".equals(tag)) {
                    // fragment_home is built as HomeBinding, without the word fragment in the
                    // class name.
                    return new HomeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTMEDIADETAIL: {
                if ("layout/fragment_media_detail_0".equals(tag)) {
                    // fragment_media_detail is built as ChatCleanMediaBinding. Keep it apart from
                    // item_detail_media below, which uses ChatMediaItemBinding; the two names are
                    // close but the classes differ.
                    return new ChatCleanMediaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_media_detail is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTMEDIALIST: {
                if ("layout/fragment_media_list_0".equals(tag)) {
                    // fragment_media_list is built as MediaSelectBinding.
                    return new MediaSelectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_media_list is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTMINE: {
                if ("layout/fragment_mine_0".equals(tag)) {
                    return new MineFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTNEWS: {
                if ("layout/fragment_news_0".equals(tag)) {
                    // fragment_news is built as NewsDetailBinding.
                    return new NewsDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
            }
            case  LAYOUT_GENERALRESULTFRAGMENT: {
                if ("layout/general_result_fragment_0".equals(tag)) {
                    return new GeneralResultBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for general_result_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_GENERALTRANSITIONFRAGMENT: {
                if ("layout/general_transition_fragment_0".equals(tag)) {
                    return new GeneralTransitionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for general_transition_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDETAILMEDIA: {
                if ("layout/item_detail_media_0".equals(tag)) {
                    // item_detail_media is built as ChatMediaItemBinding, not the
                    // ChatCleanMediaBinding used for fragment_media_detail.
                    return new ChatMediaItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_detail_media is invalid. Received: " + tag);
            }
            case  LAYOUT_LOCKSCREENACTIVITY: {
                if ("layout/lock_screen_activity_0".equals(tag)) {
                    // lock_screen_activity is built as LockScreenBinding. Its local id, 34, is in
                    // the first group.
                    return new LockScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for lock_screen_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_MAINACTIVITY: {
                if ("layout/main_activity_0".equals(tag)) {
                    return new MainActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_MAINAPPBAR: {
                if ("layout/main_app_bar_0".equals(tag)) {
                    // main_activity, main_app_bar and main_content each have their own constant,
                    // tag and binding class. Asking for one layout's binding never builds the
                    // others from this method.
                    return new MainAppBarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_app_bar is invalid. Received: " + tag);
            }
            case  LAYOUT_MAINCONTENT: {
                if ("layout/main_content_0".equals(tag)) {
                    return new MainContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_content is invalid. Received: " + tag);
            }
            case  LAYOUT_MAINCONTENTLISTFUNCTIONRECYCLERITEM: {
                if ("layout/main_content_list_function_recycler_item_0".equals(tag)) {
                    // The longest tag in the table. It still has to match character for character,
                    // including the _0 suffix, with the sKeys entry for the same layout.
                    return new MainContentListFunctionRecyclerItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_content_list_function_recycler_item is invalid. Received: " + tag);
            }
            case  LAYOUT_MAINNAVHEADER: {
                if ("layout/main_nav_header_0".equals(tag)) {
                    return new MainNavHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_nav_header is invalid. Received: " + tag);
            }
            case  LAYOUT_NETWORKMONITORACTIVITY: {
                if ("layout/network_monitor_activity_0".equals(tag)) {
                    return new NetworkMonitorActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for network_monitor_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_NETWORKMONITORLOADINGFRAGMENT: {
                if ("layout/network_monitor_loading_fragment_0".equals(tag)) {
                    return new NetworkMonitorLoadingFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for network_monitor_loading_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_NETWORKMONITORLOADINGRECYCLEITEM: {
                if ("layout/network_monitor_loading_recycle_item_0".equals(tag)) {
                    return new NetworkMonitorLoadingRecycleItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for network_monitor_loading_recycle_item is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONCLEANERACTIVITY: {
                if ("layout/notification_cleaner_activity_0".equals(tag)) {
                    return new NotificationCleanerActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for notification_cleaner_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONCLEANERINTROACTIVITY: {
                if ("layout/notification_cleaner_intro_activity_0".equals(tag)) {
                    // The notification cleaner has five layouts here, ids 43 to 47, each checked
                    // against its own tag. A view inflated from one cannot pass the check of
                    // another.
                    return new NotificationCleanerIntroActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for notification_cleaner_intro_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONCLEANERLOADINGFRAGMENT: {
                if ("layout/notification_cleaner_loading_fragment_0".equals(tag)) {
                    return new NotificationCleanerLoadingFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for notification_cleaner_loading_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONCLEANERPROGRESSFRAGMENT: {
                if ("layout/notification_cleaner_progress_fragment_0".equals(tag)) {
                    return new NotificationCleanerProgressFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for notification_cleaner_progress_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_NOTIFICATIONCLEANERSETTINGSACTIVITY: {
                if ("layout/notification_cleaner_settings_activity_0".equals(tag)) {
                    return new NotificationCleanerSettingsActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for notification_cleaner_settings_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_PHONEINFOACTIVITY: {
                if ("layout/phone_info_activity_0".equals(tag)) {
                    return new PhoneInfoActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for phone_info_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_SCANFRAGMENT: {
                if ("layout/scan_fragment_0".equals(tag)) {
                    // scan_fragment is built as ScanFragmentBindingImpl. Its local id is 49, one
                    // below the group boundary.
                    return new ScanFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for scan_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SETTINGSACTIVITY: {
                if ("layout/settings_activity_0".equals(tag)) {
                    // Case for local id 50, the last one this method handles. Adding a case with a
                    // higher id to this switch would never run, because getDataBinder sends ids
                    // above 50 to the other method.
                    return new SettingsActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + tag);
            }
        }
        // Reached only for a local id with no case above. Through getDataBinder that means an id
        // from 51 to 100 that was put in the wrong method. The null goes straight back to the
        // caller.
        return null;
    }

    /**
     * Builds the binding for local ids 51 to 60, with the same contract as
     * createBindingFirstGroup: a new binding on a matching tag, IllegalArgumentException on a
     * wrong tag, and null for an id with no case.
     */
    private final ViewDataBinding createBindingSecondGroup(DataBindingComponent component, View view,
            int localizedLayoutId, Object tag) {
        // Only the ten ids from 51 to 60 have cases here. Ids from 61 to 100 would also be sent to
        // this method by getDataBinder and return null until a case is added.
        switch(localizedLayoutId) {
            case  LAYOUT_SIMILARPHOTOACTIVITY: {
                if ("layout/similar_photo_activity_0".equals(tag)) {
                    // similar_photo_activity, local id 51, is the first layout in this group: (51
                    // - 1) / 50 = 1.
                    return new SimilarPhotoActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for similar_photo_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_SIMILARPHOTOLOADFRAGMENT: {
                if ("layout/similar_photo_load_fragment_0".equals(tag)) {
                    return new SimilarPhotoLoadFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for similar_photo_load_fragment is invalid. Received: " + tag);
            }
            case  LAYOUT_SPLASHACTIVITY: {
                if ("layout/splash_activity_0".equals(tag)) {
                    // splash_activity is built as SplashActivityBindingImpl after the same exact
                    // tag match as in the first group.
                    return new SplashActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_USAGEPERMISSIONWIZARDACTIVITY: {
                if ("layout/usage_permission_wizard_activity_0".equals(tag)) {
                    // Example: a root view for this layout tagged
                    // "layout/usage_permission_wizard_activity_0" passes; the same view tagged
                    // with anything else reaches the throw below and reports the tag it received.
                    return new UsagePermissionWizardActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for usage_permission_wizard_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_VIDEOMANAGERACTIVITY: {
                if ("layout/video_manager_activity_0".equals(tag)) {
                    return new VideoManagerActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for video_manager_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWITEMCHATCLEAN: {
                if ("layout/view_item_chat_clean_0".equals(tag)) {
                    // view_item_chat_clean is built as FileItemBindingImpl; the binding class name
                    // does not follow the layout name.
                    return new FileItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_item_chat_clean is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWITEMGAMELIST: {
                if ("layout/view_item_game_list_0".equals(tag)) {
                    // view_item_game_list is built as CardItemBindingImpl.
                    return new CardItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_item_game_list is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWMEDIAITEM: {
                if ("layout/view_media_item_0".equals(tag)) {
                    // view_media_item and view_picture_item, ids 58 and 59, use different binding
                    // classes even though both are item layouts.
                    return new MediaItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_media_item is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWPICTUREITEM: {
                if ("layout/view_picture_item_0".equals(tag)) {
                    return new PictureItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_picture_item is invalid. Received: " + tag);
            }
            case  LAYOUT_WEBVIEWACTIVITY: {
                if ("layout/webview_activity_0".equals(tag)) {
                    // webview_activity, local id 60 and the highest in use, is built as
                    // ToolbarLoadBindingImpl.
                    return new ToolbarLoadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for webview_activity is invalid. Received: " + tag);
            }
        }
        // Reached only for an id that getDataBinder placed in this group but that has no case
        // here, for example 61 before its case is added.
        return null;
    }

    /**
     * Single-root lookup. It returns null for a layout not in layoutIdMap, throws RuntimeException
     * for a known layout whose root view has no tag, throws IllegalArgumentException from a
     * factory for a wrong tag, and otherwise returns a new binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray gives 0 for an unknown resource id. Since every local constant is at
        // least 1, 0 means this mapper does not handle the layout.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Unknown layouts skip the tag read entirely, so a view with no tag is only an error for
        // layouts listed here.
        if(localizedLayoutId > 0) {
            // The tag is read once and handed to the factory, which compares it against the
            // expected string for that layout.
            final Object tag = view.getTag();
            if(tag == null) {
                // A missing tag fails here with RuntimeException before any group is chosen. A tag
                // that is present but wrong fails later, in the factory, with
                // IllegalArgumentException.
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are split into groups of 50 per factory method
            switch((localizedLayoutId - 1) / 50) {
                // The group index is (id - 1) / 50 in integer division. Ids 1 to 50 give 0 and go
                // to the first factory; ids 51 to 60 give 1 and go to the second. For example,
                // SETTINGSACTIVITY = 50 gives 49 / 50 = 0, and SIMILARPHOTOACTIVITY = 51 gives
                // 50 / 50 = 1. A case placed in the wrong factory is never reached, and the
                // factory it is sent to returns null. An id of 101 or more would give group 2,
                // which has no branch, so the lookup would return null.
                case 0: {
                    // Passes the already-read tag so the factory does not call getTag again.
                    return createBindingFirstGroup(component, view, localizedLayoutId, tag);
                }
                case 1: {
                    // Local ids from 51 to 100 arrive here. Only 51 to 60 have cases, and any
                    // other id in that range returns null.
                    return createBindingSecondGroup(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Returned for a resource id not in layoutIdMap, and for a known id whose group method has
        // no case for it.
        return null;
    }

    /**
     * Lookup for a layout inflated with several root views. It returns null when views is null or
     * empty, checks the first view's tag for a known layout, and returns null in every case that
     * does not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Guards the views[0] access below. Without it an empty array would throw
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same resource-to-local lookup as the single-view overload, with 0 for an unknown layout.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is read, and only to check that it is not null; its value
            // is not compared against any expected string here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No layout in this mapper has a multi-root factory, so this overload never builds a
        // binding.
        return null;
    }

    /**
     * Reverse of the tag check in the factories: given a root view's tag string it returns the
     * R.layout id for that tag, or 0 when the tag is null or not one of the sixty known strings.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning before touching InnerLayoutIdLookup means a null tag never triggers the build
        // of the sKeys map.
        if (tag == null) {
            return 0;
        }
        // The first read of sKeys initializes InnerLayoutIdLookup and runs its static block, so
        // the map is built on the first non-null lookup rather than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxes a hit and maps a miss to 0. Example: "layout/boost_activity_0" gives
        // R.layout.boost_activity, while "layout/boost_activity_1" or "boost_activity_0" gives 0
        // because the match is exact.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Lists the other mappers this one relies on; here that is exactly one, the base adapters
     * mapper from the androidx data binding library.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new instance is created on each call; nothing is cached in this class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the tag-to-resource table in its own class, so it is built only when getLayoutId first
     * needs it, using standard Java class initialization, which the JVM runs once.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings used in the factory methods, and values are R.layout ids.
         * The map is only read after its static block finishes.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

        static {
            // Every key here must be identical to the string the matching factory case compares
            // against. A typo would make getLayoutId return 0 for that tag, while getDataBinder
            // still works.
            sKeys.put("layout/aboutus_activity_0", R.layout.aboutus_activity);
            sKeys.put("layout/activity_game_detail_0", R.layout.activity_game_detail);
            sKeys.put("layout/activity_game_list_0", R.layout.activity_game_list);
            sKeys.put("layout/activity_we_chat_cleanup_0", R.layout.activity_we_chat_cleanup);
            sKeys.put("layout/app_manager_activity_0", R.layout.app_manager_activity);
            sKeys.put("layout/battery_saver_activity_0", R.layout.battery_saver_activity);
            sKeys.put("layout/battery_saver_progress_fragment_0", R.layout.battery_saver_progress_fragment);
            sKeys.put("layout/battery_saver_scanning_fragment_0", R.layout.battery_saver_scanning_fragment);
            sKeys.put("layout/boost_activity_0", R.layout.boost_activity);
            sKeys.put("layout/boost_loading_fragment_0", R.layout.boost_loading_fragment);
            sKeys.put("layout/boost_progress_fragment_0", R.layout.boost_progress_fragment);
            sKeys.put("layout/clean_activity_0", R.layout.clean_activity);
            sKeys.put("layout/clean_progress_fragment_0", R.layout.clean_progress_fragment);
            sKeys.put("layout/clean_scanning_fragment_0", R.layout.clean_scanning_fragment);
            sKeys.put("layout/clipboard_content_fragment_0", R.layout.clipboard_content_fragment);
            sKeys.put("layout/clipboard_loading_fragment_0", R.layout.clipboard_loading_fragment);
            sKeys.put("layout/clipboard_loading_recycle_item_0", R.layout.clipboard_loading_recycle_item);
            sKeys.put("layout/clipboard_manager_activity_0", R.layout.clipboard_manager_activity);
            sKeys.put("layout/clipboard_manager_content_activity_0", R.layout.clipboard_manager_content_activity);
            sKeys.put("layout/clipboard_progress_fragment_0", R.layout.clipboard_progress_fragment);
            sKeys.put("layout/cpu_cooler_activity_0", R.layout.cpu_cooler_activity);
            sKeys.put("layout/fragment_chat_clean_list_0", R.layout.fragment_chat_clean_list);
            sKeys.put("layout/fragment_chat_clean_work_0", R.layout.fragment_chat_clean_work);
            sKeys.put("layout/fragment_deleteing_0", R.layout.fragment_deleteing);
            sKeys.put("layout/fragment_empty_0", R.layout.fragment_empty);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_media_detail_0", R.layout.fragment_media_detail);
            sKeys.put("layout/fragment_media_list_0", R.layout.fragment_media_list);
            sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
            // The key keeps the resource spelling fragment_deleteing, the same as the factory case
            // and the constant.
            sKeys.put("layout/fragment_news_0", R.layout.fragment_news);
            sKeys.put("layout/general_result_fragment_0", R.layout.general_result_fragment);
            sKeys.put("layout/general_transition_fragment_0", R.layout.general_transition_fragment);
            sKeys.put("layout/item_detail_media_0", R.layout.item_detail_media);
            sKeys.put("layout/lock_screen_activity_0", R.layout.lock_screen_activity);
            sKeys.put("layout/main_activity_0", R.layout.main_activity);
            sKeys.put("layout/main_app_bar_0", R.layout.main_app_bar);
            sKeys.put("layout/main_content_0", R.layout.main_content);
            sKeys.put("layout/main_content_list_function_recycler_item_0", R.layout.main_content_list_function_recycler_item);
            sKeys.put("layout/main_nav_header_0", R.layout.main_nav_header);
            sKeys.put("layout/network_monitor_activity_0", R.layout.network_monitor_activity);
            sKeys.put("layout/network_monitor_loading_fragment_0", R.layout.network_monitor_loading_fragment);
            sKeys.put("layout/network_monitor_loading_recycle_item_0", R.layout.network_monitor_loading_recycle_item);
            sKeys.put("layout/notification_cleaner_activity_0", R.layout.notification_cleaner_activity);
            sKeys.put("layout/notification_cleaner_intro_activity_0", R.layout.notification_cleaner_intro_activity);
            sKeys.put("layout/notification_cleaner_loading_fragment_0", R.layout.notification_cleaner_loading_fragment);
            sKeys.put("layout/notification_cleaner_progress_fragment_0", R.layout.notification_cleaner_progress_fragment);
            sKeys.put("layout/notification_cleaner_settings_activity_0", R.layout.notification_cleaner_settings_activity);
            sKeys.put("layout/phone_info_activity_0", R.layout.phone_info_activity);
            sKeys.put("layout/scan_fragment_0", R.layout.scan_fragment);
            // Entries are not split by group here: one map covers all sixty layouts, ids 1 to 50
            // and 51 to 60 alike.
            sKeys.put("layout/settings_activity_0", R.layout.settings_activity);
            sKeys.put("layout/similar_photo_activity_0", R.layout.similar_photo_activity);
            sKeys.put("layout/similar_photo_load_fragment_0", R.layout.similar_photo_load_fragment);
            sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
            sKeys.put("layout/usage_permission_wizard_activity_0", R.layout.usage_permission_wizard_activity);
            sKeys.put("layout/video_manager_activity_0", R.layout.video_manager_activity);
            sKeys.put("layout/view_item_chat_clean_0", R.layout.view_item_chat_clean);
            sKeys.put("layout/view_item_game_list_0", R.layout.view_item_game_list);
            sKeys.put("layout/view_media_item_0", R.layout.view_media_item);
            sKeys.put("layout/view_picture_item_0", R.layout.view_picture_item);
            // Sixtieth entry, the last, matching the number of constants and layoutIdMap entries.
            sKeys.put("layout/webview_activity_0", R.layout.webview_activity);
        }
    }
}
