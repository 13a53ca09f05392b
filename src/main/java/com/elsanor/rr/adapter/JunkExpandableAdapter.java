/*
 * Drives an expandable list of junk-scan results: each group is a CleanCategory handled by its
 * type string, and its children are the category's JunkItem entries. Group rows show a spinner
 * until the category is scanned, then the total size of checked items and a check icon derived
 * from how many children are checked. Taps on a group or child check area go through the optional
 * JunkSelectListener, which can block selection and is told of each change. Child rows pick their
 * icon, and for apks a status line, from the category type; an unknown type throws.
 */
package com.elsanor.rr.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.common.app.PackageHelper;
import com.sdk.clean.model.CleanCategory;
import com.sdk.clean.model.JunkItem;
import com.sdk.clean.util.SizeFormatter;

import comyhj.rr.R;

import java.util.List;

public class JunkExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * May be null, in which case getGroupCount reports 0; set through the constructor or
     * setGroups.
     */
    private List<CleanCategory> groups;


    /**
     * Optional; while null, check taps are allowed and simply not reported.
     */
    private JunkSelectListener selectListener;

    @Override
    public Object getGroup(int i) {
        return getGroupItem(i);
    }

    public interface JunkSelectListener {

        /**
         * Returning false makes both group and child check taps do nothing.
         */
        boolean isSelectionEnabled();

        void onGroupChecked(CleanCategory item);

        void onChildChecked(JunkItem item);
    }

    public JunkExpandableAdapter(List<CleanCategory> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A category whose item list is null counts as having no children.
        return groups.get(i).getItems() == null ? 0
                : groups.get(i).getItems().size();
    }

    public CleanCategory getGroupItem(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clean_scanning_expandable_listview_group_item, viewGroup, false);
        }

        ImageView icon = view.findViewById(R.id.iv_group_icon);
        TextView title = view.findViewById(R.id.tv_group_title);
        ProgressBar progressBar = view.findViewById(R.id.pb_group);

        ImageView indicator = view.findViewById(R.id.iv_group_indicator);

        ImageView checkIcon = view.findViewById(R.id.iv_group_check);
        TextView size = view.findViewById(R.id.tv_group_size);

        LinearLayout checkContainer = view.findViewById(R.id.ll_group_check_size);

        CleanCategory category = getGroupItem(groupPosition);

        // The listener is replaced on every call, so a recycled group view acts on the category it
        // now shows.
        checkContainer.setOnClickListener(v -> onGroupCheckClicked(checkIcon, category, v));


        // A type that matches no case keeps these defaults for the title and icon.
        String titleStr = "";
        int iconId = 0;

        switch (category.getType()) {
            case "ad":
                titleStr = viewGroup.getContext().getString(R.string.junk_files_ad);
                iconId = R.drawable.junk_files_scanning_group_item_ad_junk;
                break;
            case "app_cache":
                titleStr = viewGroup.getContext().getString(R.string.junk_files_cache);
                iconId = R.drawable.junk_files_scanning_group_item_cache_junk;
                break;
            case "apk":
                titleStr = viewGroup.getContext().getString(R.string.junk_files_apk);
                iconId = R.drawable.junk_files_scanning_group_item_obsolete_apk;
                break;
            case "redisual":
                titleStr = viewGroup.getContext().getString(R.string.junk_files_residual);
                iconId = R.drawable.junk_files_scanning_group_item_residual_junk_files;
                break;
            case "big_file":
                titleStr = viewGroup.getContext().getString(R.string.junk_files_big_file);
                iconId = R.drawable.junk_files_scanning_group_item_big_files;
                break;
        }

        // When expanded, the arrow_collapsed drawable is used, and
        // arrow_expanded when collapsed.
        if (isExpanded) {
            indicator.setBackgroundResource(R.drawable.junk_files_scanning_group_item_arrow_collapsed);
        } else {
            indicator.setBackgroundResource(R.drawable.junk_files_scanning_group_item_arrow_expanded);
        }


        // Only the five known types reach this block; for any other type the spinner, check icon
        // and size keep their earlier state.
        switch (category.getType()) {
            case "ad":
            case "app_cache":
            case "apk":
            case "redisual":
            case "big_file":
                if (category.isScanned()) {
                    progressBar.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.VISIBLE);
                    size.setVisibility(View.VISIBLE);
                    // A scanned category with a null item list shows the check icon and size views
                    // without setting their content.
                    if (category.getItems() != null) {

                        // Counts only checked items; for example items of 10 MB checked and 5 MB
                        // unchecked show 10 MB.
                        size.setText(SizeFormatter.formatSize(getGroupSize(category)));

                        // Example: three items with two checked gives 1, the partial icon.
                        int groupCheckState = getCheckState(category.getItems());

                        if (groupCheckState == 0) {
                            checkIcon.setImageResource(R.drawable.ic_checkbox_checked);
                        } else if (groupCheckState == 1) {
                            checkIcon.setImageResource(R.drawable.ic_checkbox_partialchecked);
                        } else if (groupCheckState == 2) {
                            checkIcon.setImageResource(R.drawable.ic_checkbox_unchecked);

                        }
                    }

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    checkIcon.setVisibility(View.GONE);
                    size.setVisibility(View.GONE);
                }
                break;

        }

        title.setText(titleStr);
        icon.setImageResource(iconId);
        return view;
    }


    private void onGroupCheckClicked(ImageView checkIcon, CleanCategory category, View view) {
        if (selectListener != null && !selectListener.isSelectionEnabled()) {
            return;
        }

        // The icon is hidden while the category is still scanning, so taps during a scan are
        // ignored.
        if (checkIcon.getVisibility() != View.VISIBLE) {
            return;
        }

        // Only the category's stored state changes here; getGroupView draws the group icon from
        // the items' own flags through getCheckState, not from this value.
        if (category.getCheckState() == 2) {
            // nothing checked: check everything
            category.setCheckState(0);
        } else {
            // partly or fully checked: uncheck everything
            category.setCheckState(2);
        }

        if (selectListener != null) {
            selectListener.onGroupChecked(category);
        }
    }

    private long getGroupSize(CleanCategory category) {
        long sum = 0;
        // Relies on getItems being non-null; getGroupView calls this only after that check.
        for (JunkItem item : category.getItems()) {
            if (item.isChecked()) {
                sum += item.getSize();
            }
        }
        return sum;
    }

    /**
     * @return 0 if all items are checked, 1 if some are, 2 if none are
     */
    public int getCheckState(List<JunkItem> items) {
        int checked = 0;
        for (JunkItem item : items) {
            if (item.isChecked()) {
                checked++;
            }
        }

        // An empty list has checked == size == 0 and so returns 0, the all-checked state.
        if (checked == items.size()) {
            return 0;
        } else if (checked > 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clean_scanning_expandable_listview_child_item, viewGroup, false);
        }
        ImageView childIcon = view.findViewById(R.id.iv_child_icon);
        TextView leftTopText = view.findViewById(R.id.left_top_text);
        TextView leftBottomText = view.findViewById(R.id.left_bottom_text);
        TextView rightTopTxt = view.findViewById(R.id.right_text);
        ImageView check = view.findViewById(R.id.checked_view);

        LinearLayout checkContainer = view.findViewById(R.id.ll_child_check_size);

        CleanCategory category = getGroupItem(groupPosition);
        List<JunkItem> children = category.getItems();

        // With no children the view is returned as inflated or as last used, with no data bound to
        // it.
        if (children == null || children.isEmpty()) {
            return view;
        }


        final JunkItem item = children.get(childPosition);

        leftTopText.setText(item.getTitle());

        leftBottomText.setVisibility(View.GONE);

        switch (category.getType()) {
            case "ad":
                childIcon.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.junk_files_scanning_child_item_ad_file));
                break;
            case "app_cache":
                // Cache items show the icon of the app they belong to, looked up by package name.
                childIcon.setImageDrawable(PackageHelper.getAppIcon(item.getPackageName()));
                break;
            case "apk":
                leftBottomText.setVisibility(View.VISIBLE);
                int titleRes;
                // Any apk type other than 0, 1 or 2 throws while the row is drawn.
                switch (item.getApkType()) {
                    case 0:
                        titleRes = R.string.junk_files_apk_installed;
                        break;
                    case 1:
                        titleRes = R.string.junk_files_apk_uninstalled;
                        break;
                    case 2:
                        titleRes = R.string.junk_files_apk_damaged;
                        break;
                    default:
                        throw new IllegalArgumentException("illegal type");
                }
                // A damaged apk has no version to show.
                leftBottomText.setText(item.getVersionName() == null ? viewGroup.getContext().getResources().getString(titleRes)
                        : viewGroup.getContext().getResources().getString(R.string.apk_desc, viewGroup.getContext().getResources().getString(titleRes), item.getVersionName()));

                // Falls back to a stock drawable when the apk supplied no icon.
                Drawable dra = item.getApkIcon() == null ? viewGroup.getContext().getResources().getDrawable(R.drawable.junk_files_scanning_child_item_apk_boken) : item.getApkIcon();
                childIcon.setImageDrawable(dra);
                break;
            case "redisual":
                childIcon.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.junk_files_scanning_child_item_residual));
                break;
            case "big_file":
                childIcon.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.junk_files_scanning_child_item_big_file));
                break;
            default:
                throw new IllegalArgumentException("unknown type.");
        }

        rightTopTxt.setText(SizeFormatter.formatSize(item.getSize()));


        updateCheckIcon(item.isChecked(), check);

        // Replaced on every call, so a recycled child view toggles the item it now shows.
        checkContainer.setOnClickListener(v -> {
            onChildCheckClicked(item, check, v);
        });

        return view;
    }

    private void onChildCheckClicked(JunkItem item, ImageView image, View view) {
        if (selectListener != null && !selectListener.isSelectionEnabled()) {
            return;
        }

        // Flips the item itself and redraws only this child's icon; the group row's icon and size
        // change only when getGroupView runs again.
        item.setChecked(!item.isChecked());
        updateCheckIcon(item.isChecked(), image);

        if (selectListener != null) {
            selectListener.onChildChecked(item);
        }
    }

    private void updateCheckIcon(boolean selected, ImageView image) {
        if (selected) {
            image.setImageResource(R.drawable.ic_checkbox_checked);
        } else {
            image.setImageResource(R.drawable.ic_checkbox_unchecked);
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    public List<CleanCategory> getGroups() {
        return groups;
    }

    public void setGroups(List<CleanCategory> groups) {
        this.groups = groups;
        // Redraws every row so the new groups and their children show at once.
        notifyDataSetChanged();
    }


    public void setSelectListener(JunkSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Counts the rows seen with every group expanded: one per group plus its children, so groups
     * with 3 and with 0 children give 2 + 3 = 5.
     */
    public int countItems() {

        int col = 0;

        for (CleanCategory groupItem : getGroups()) {
            col++;
            List<JunkItem> children = groupItem.getItems();
            if (children == null || children.isEmpty()) {
                continue;
            }
            col += children.size();
        }

        return col;
    }
}
