/*
 * Lists installed apps with an icon, a name and an on/off switch image. The list is given at
 * construction and held by reference. Tapping the switch flips the app's selected flag, redraws
 * the switch and reports the position and app to the listener. The flag changes only while a
 * listener is set, so with none the switch does not respond to taps.
 */
package com.elsanor.rr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.model.InstalledApp;

import comyhj.rr.R;

import java.util.List;

public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.SettingsViewHolder> {
    private List<InstalledApp> items;
    private OnSettingChangeListener listener;

    /**
     * 构造函数
     *
     * @param items 数据
     */
    public NotificationSettingsAdapter(List<InstalledApp> items) {
        // Kept without copying; a null list gives a count of zero.
        this.items = items;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_cleaner_settings_recycle_item, parent, false);
        return new SettingsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class SettingsViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView switchView;

        public SettingsViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_name);
            switchView = itemView.findViewById(R.id.switch_setting);
        }

        public void bind(final InstalledApp app, final int position) {
            // The icon comes from the app object itself, loaded with no placeholder.
            ImageLoader.with(itemView.getContext()).load(app.getIcon()).into(iconView);
            titleView.setText(app.getName());
            updateSwitch(app);
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The flag is flipped and redrawn before the callback, so the listener
                        // sees the app's new state.
                        app.setSelected(!app.isSelected());
                        updateSwitch(app);
                        listener.onSettingChanged(position, app);
                    }
                }
            });
        }

        /**
         * 更新开关切换状态的图标
         *
         * @param app 应用信息
         */
        private void updateSwitch(final InstalledApp app) {
            // Drawn from isSelected on every bind, so a reused holder shows the current app's
            // state.
            switchView.setImageResource(app.isSelected() ? R.drawable.qmui_icon_switch_checked : R.drawable.qmui_icon_switch_normal);
        }
    }

    /**
     * 设置选项改变监听器
     *
     * @param listener 监听器
     */
    public void setListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that owns this list to learn of each switch change.
     */
    public interface OnSettingChangeListener {
        /**
         * 选项发生改变的回调
         *
         * @param position 点击列表项位置
         * @param app      选项状态变化的应用程序
         */
        void onSettingChanged(final int position, final InstalledApp app);
    }
}
