/*
 * Gathers app-wide helpers that start intents (view a URL, compose a feedback email, open the Play
 * Store with a browser fallback, share text), seed the general-result repository once per install,
 * cache the screen width and count days since install. The seeding path reads a boolean
 * preference. Only when that preference is false does it run a background task that builds eleven
 * GeneralResultInfo entries, inserts them through GeneralResultRepository and then sets the
 * preference. The screen-width getters share two static caches where 0 means not yet measured.
 */
package com.elsanor.rr.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.library.common.AppLogger;
import com.library.common.prefs.PreferenceHelper;
import com.library.common.task.AsyncCallback;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.App;
import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.appmanager.AppManagerActivity;
import com.elsanor.rr.clipboard.ClipboardManagerActivity;
import com.elsanor.rr.cpucooler.CpuCoolerActivity;
import com.elsanor.rr.batterysaver.BSActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.nc.NotificationCleanerActivity;
import com.elsanor.rr.networkmonitor.NetworkMonitorActivity;
import com.elsanor.rr.pinfo.PhoneInfoActivity;
import com.elsanor.rr.similarphoto.SimilarPhotoActivity;
import com.elsanor.rr.videomanager.VideoManagerActivity;
import com.elsanor.rr.db.GeneralResultRepository;
import com.elsanor.rr.model.GeneralResultInfo;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtils2 {

    /**
     * Returns the App singleton; DeviceUtils, KeyboardUtils and UsageAccessUtils also reach system
     * services through this method.
     */
    public static Context getAppContext() {
        return App.getInstance();
    }

    /**
     * 打开网页链接
     */
    public static void openUrl(Context context, String url) {
        // No exception is caught here, so a failure from startActivity reaches the caller,
        // including openInMarket when it falls back to this method from its catch block.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * 使用第三方邮箱app给指定邮箱发送邮件
     */
    public static void sendFeedbackEmail(Context context, String emailUrl) {
        try {
            // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email; if
            // starting it throws, for example when no such app exists, the catch shows a short
            // toast instead.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + emailUrl));
            data.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_email_title));
            context.startActivity(data);
        } catch (Exception e) {
            Toast.makeText(context, R.string.feedback_toast_please_install_the_mailbox_app,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 打开谷歌商店
     */
    public static void openInMarket(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // com.android.vending 谷歌商店的包名，
            // 谷歌商店打不开，那么直接打开链接
            intent.setPackage("com.android.vending");
            // If the package set above is not installed or cannot handle the URI, startActivity
            // throws and the catch retries the same URL through openUrl with no package
            // restriction.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(context, url);
        }
    }

    public static void shareText(Context context, String title, String content) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        //添加分享内容标题
        share_intent.putExtra(Intent.EXTRA_SUBJECT, title);
        //添加分享内容
        share_intent.putExtra(Intent.EXTRA_TEXT, content);

        //创建分享的Dialog
        Intent share_dialog = Intent.createChooser(share_intent, title);
        // Wrapping the send intent in a chooser makes the system ask which app to share to each
        // time; the title serves as both the subject extra and the chooser heading.
        context.startActivity(share_dialog);
    }

    /**
     * The preference read here is the only guard, and it is written only in onSuccess. If
     * saveGeneralResults throws, onError reports it to CrashReporter, the flag stays false and the
     * next call tries the seeding again.
     */
    public static void initGeneralResultData() {
        PreferenceHelper prefsHelper = PreferenceHelper.getInstance();
        String key = getInitedKey();
        boolean isGeneralResultDataInited = prefsHelper.getBoolean( key, false);
        AppLogger.logWithTag("Utils", "inited:" + isGeneralResultDataInited);
        if (!isGeneralResultDataInited) {
            AsyncTaskRunner.execute(new AsyncCallback() {
                @Override
                public Object doInBackground() throws Throwable {
                    // Runs off the main thread; the returned string is not read by onSuccess,
                    // which only marks the data as seeded.
                    return saveGeneralResults();
                }

                @Override
                public void onSuccess(Object o) {
                    PreferenceHelper prefsHelper = PreferenceHelper.getInstance();
                    prefsHelper.putBoolean(getInitedKey(), true);
                }

                public String saveGeneralResults() throws Throwable {
                    List<GeneralResultInfo> generalResultInfos = new ArrayList<>();
                    // Each entry pairs an id, counting up from 1 to 11 in list order, with the
                    // canonical class name of a feature activity, its title and description string
                    // resources, its drawable and a string key.
                    generalResultInfos.add(new GeneralResultInfo(1, CActivity.class.getCanonicalName(),
                            R.string.general_result_clean_title,
                            R.string.general_result_clean_desc,
                            R.drawable.main_content_list_junk_files,
                            "general_result_list_junk_files"
                    ));
                    generalResultInfos.add(new GeneralResultInfo(2, BoostActivity.class.getCanonicalName(),
                            R.string.general_result_boost_title,
                            R.string.general_result_boost_desc,
                            R.drawable.main_content_list_memory_boost,
                            "general_result_list_memory_boost"
                    ));

                    generalResultInfos.add(new GeneralResultInfo(3, NotificationCleanerActivity.class.getCanonicalName(),
                            R.string.general_result_clean_notification_title,
                            R.string.general_result_clean_notification_desc,
                            R.drawable.main_content_list_notification_cleaner,
                            "general_result_list_notification_cleaner"
                    ));


                    generalResultInfos.add(new GeneralResultInfo(4, CpuCoolerActivity.class.getCanonicalName(),
                            R.string.general_result_cpu_title,
                            R.string.general_result_cpu_desc,
                            R.drawable.main_content_list_cpu_cooler,
                            "general_result_list_cpu_cooler"
                    ));

                    generalResultInfos.add(new GeneralResultInfo(5, BSActivity.class.getCanonicalName(),
                            R.string.general_result_battery_title,
                            R.string.general_result_battery_desc,
                            R.drawable.main_content_list_battery_saver,
                            "general_result_list_battery_saver"
                    ));

                    generalResultInfos.add(new GeneralResultInfo(6, AppManagerActivity.class.getCanonicalName(),
                            R.string.general_result_apps_title,
                            R.string.general_result_apps_desc,
                            R.drawable.main_content_list_app_manager,
                            "general_result_list_app_manager"
                    ));


                    generalResultInfos.add(new GeneralResultInfo(7, PhoneInfoActivity.class.getCanonicalName(),
                            R.string.general_result_phone_title,
                            R.string.general_result_phone_desc,
                            R.drawable.main_content_list_phone_info,
                            "general_result_list_phone_info"
                    ));

                    generalResultInfos.add(new GeneralResultInfo(8, SimilarPhotoActivity.class.getCanonicalName(),
                            R.string.similar_photo_title,
                            R.string.general_result_similar_photo_desc,
                            R.drawable.main_content_list_similar_photo,
                            "general_result_list_similar_photo"
                    ));

                    generalResultInfos.add(new GeneralResultInfo(9, VideoManagerActivity.class.getCanonicalName(),
                            R.string.video_manager_title,
                            R.string.general_result_video_manager_desc,
                            R.drawable.main_content_list_video_manager,
                            "general_result_list_video_manager"
                    ));

                    generalResultInfos.add(new GeneralResultInfo(10, ClipboardManagerActivity.class.getCanonicalName(),
                            R.string.clipboard_manager_title,
                            R.string.general_result_clipboard_manager_desc,
                            R.drawable.main_content_list_clipboard_manager,
                            "general_result_list_clipboard_manager"
                    ));


                    generalResultInfos.add(new GeneralResultInfo(11, NetworkMonitorActivity.class.getCanonicalName(),
                            R.string.network_monitor_title,
                            R.string.general_result_network_monitor_desc,
                            R.drawable.main_content_list_network_monitor,
                            "general_result_list_network_monitor"
                    ));
                    // All entries are inserted in one insertResults call on this background
                    // thread; an exception here goes to onError and leaves the flag unset.
                    GeneralResultRepository.getInstance(getAppContext()).insertResults(generalResultInfos);
                    return "success";
                }

                @Override
                public void onError(Throwable e) {
                    CrashReporter.report(e);
                }
            });
        }
    }

    private static String getInitedKey() {
        // The flag key is a fixed string, so changing it makes every existing install find no flag
        // and seed the entries again.
        String key = "key_is_general_result_infos_inited_100";
        AppLogger.logWithTag("InitService", "key:" + key);
        return key;
    }


    /**
     * Zero marks a cache as empty; once set, each value keeps the first measured width for the
     * rest of the process, even if the screen width later changes.
     */
    private static int screenWidthDp;
    private static int screenWidthPx;

    public static int getScreenWidthDp() {
        if (screenWidthDp == 0) {
            // Derived from the cached pixel width, so the two caches agree.
            screenWidthDp = com.qmuiteam.qmui.util.QMUIDisplayHelper.pxToDp(getScreenWidthPx());
        }
        return screenWidthDp;
    }

    public static int getScreenWidthPx() {
        if (screenWidthPx == 0) {
            screenWidthPx = com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenWidth(App.getInstance());
        }
        // Logs on every call, cached or not.
        AppLogger.log("screenWidth:" + screenWidthPx);
        return screenWidthPx;
    }

    public static int getDaysSinceInstall(Context context) {
        return getDaysSince(context, getFirstInstallTime(context));
    }

    /**
     * The context argument is unused. The result is whole days elapsed, rounded down and raised to
     * at least 1. For example, 36 hours ago is 129,600,000 ms, or 1.5 days, which gives 1; half a
     * day gives 0, raised to 1; a time in the future also gives 1.
     */
    public static int getDaysSince(Context context, long time) {

        try {
            if(System.currentTimeMillis() - time <= 0){
                return 1;
            }
            long days = (System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24;
            // When time is 0, as getFirstInstallTime returns on failure, this counts days since
            // the Unix epoch, which still fits in an int.
            int ret = (int) days;
            return ret<1?1:ret;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns the install time in milliseconds since the epoch from PackageInfo, or 0 when the
     * package name cannot be found, which getDaysSince then treats as a very old install.
     */
    public static long getFirstInstallTime(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
