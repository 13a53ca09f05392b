/*
 * Shows captured notifications, each with an app icon, title, content, post time and check icon.
 * The caller's list is kept by reference, and setItems refills that same list instead of replacing
 * it. Tapping the check icon flips the item's checked byte between 1 and 0, redraws the icon and
 * reports the position and item to the toggle listener. Tapping the row reports the same pair to
 * the click listener, and both listeners are optional.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.app.PackageHelper;
import com.library.common.util.TimeFormatter;
import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.model.NotificationItem;

import comyhj.rr.R;

import java.util.List;

public class NotificationCleanerAdapter extends RecyclerView.Adapter<NotificationCleanerAdapter.NotificationCleanerViewHolder> {
    /**
     * The list passed in is kept and later changed in place by setItems, so the caller and the
     * adapter share one list object.
     */
    private List<NotificationItem> items;
    private Context context;
    private OnItemClickListener clickListener;
    private OnSwitchToggleListener toggleListener;

    /**
     * 构造函数
     *
     * @param items 数据
     */
    public NotificationCleanerAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置数据
     *
     * @param items 数据
     */
    public void setItems(List<NotificationItem> items) {
        // The very list this adapter holds already has its contents. No notify call is made here.
        if (items != this.items) {
            // Copying into the held list, rather than replacing it, lets a reference the caller
            // kept see the new contents; this needs the held list to be non-null.
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @NonNull
    @Override
    public NotificationCleanerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_cleaner_loading_recycle_item, parent, false);
        return new NotificationCleanerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationCleanerViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class NotificationCleanerViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView contentView;
        TextView titleView;
        TextView timeView;
        ImageView checkView;

        NotificationCleanerViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            contentView = itemView.findViewById(R.id.tv_content);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tvTime);
            checkView = itemView.findViewById(R.id.iv_check);
        }

        /**
         * The position given here is the one at bind time, and both click handlers capture it.
         */
        public void bind(final NotificationItem item, final int position) {
            titleView.setText(item.getTitle());
            contentView.setText(item.getContent());
            ImageLoader.with(itemView.getContext()).load(PackageHelper.getAppIcon(item.getPackageName())).placeholder(R.drawable.video_photo_default).into(appIcon);
            timeView.setText(TimeFormatter.formatTime(item.getPostTime()));
            // Only the byte value 1 counts as checked; any other value shows the unchecked icon.
            updateCheckIcon(item.getChecked() == 1);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A value of 1 becomes 0 and anything else becomes 1; for a checked item the
                    // icon turns unchecked and the listener then gets the position and the item
                    // holding 0.
                    item.setChecked((byte) (item.getChecked() == 1 ? 0 : 1));
                    updateCheckIcon(item.getChecked() == 1);
                    if (toggleListener != null) {
                        toggleListener.onSwitchToggled(position, item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClicked(position, item);
                    }
                }
            });
        }

        /**
         * 更新选中图标
         *
         * @param checked 被选中
         */
        private void updateCheckIcon(final boolean checked) {
            final int resId = checked ? R.drawable.notification_cleaner_loading_checked : R.drawable.notification_cleaner_loading_unchecked;
            checkView.setImageResource(resId);
        }
    }

    /**
     * 设置列表项点击事件监听器
     *
     * @param listener 监听器
     */
    public void setClickListener(final OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置开关状态变更事件监听器
     *
     * @param listener 监听器
     */
    public void setToggleListener(final OnSwitchToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Receives the position captured at bind time and the row's item.
     */
    public interface OnItemClickListener {
        void onItemClicked(final int position, final NotificationItem item);
    }

    /**
     * Called after the item's checked byte has already been flipped and the icon redrawn.
     */
    public interface OnSwitchToggleListener {
        void onSwitchToggled(final int position, final NotificationItem item);
    }
}
