/*
 * Shows a list of AppInfo records in a RecyclerView, one inflated row per app with its
 * emoji-filtered name, formatted package size, icon and last-update date. The adapter keeps the
 * list it was given rather than a copy, and reads it by index on every bind. Row clicks go to an
 * optional AppItemClickListener. AppViewHolder.updateSize lets a caller fill in a size on a row
 * that is already bound.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.util.FilterEmojiUtil;
import com.library.common.util.TimeFormatter;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.model.AppInfo;

import comyhj.rr.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * Held by reference; positions passed to onBindViewHolder index straight into it, so it must
     * not be null.
     */
    private List<AppInfo> apps;

    /**
     * May stay null, in which case row clicks do nothing.
     */
    private AppItemClickListener itemClickListener;

    private Context context;

    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.apps = apps;
        this.context = context;
    }

    public void setItemClickListener(AppItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_recycle_item, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, final int position) {

        // Captured by the click listener created below; each bind replaces that listener, so a
        // recycled row always reports the app it now shows.
        final AppInfo appInfo = apps.get(position);

        holder.name.setText(FilterEmojiUtil.filterEmoji(appInfo.getAppName()));
        holder.size.setText(SizeFormatter.formatSize(appInfo.getPkgSize()));
        holder.icon.setImageDrawable(appInfo.getAppIcon());
        holder.installDate.setText(TimeFormatter.formatDate(appInfo.getLastUpdateTime()));

        // A size of zero or less is not known yet, so the spinner shows, also on a recycled row.
        if (appInfo.getPkgSize() > 0) {
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        holder.size.setText(SizeFormatter.formatSize(appInfo.getPkgSize()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(appInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        ImageView icon;
        TextView name;
        TextView size;
        ProgressBar progressBar;
        TextView installDate;


        AppViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            size = itemView.findViewById(R.id.app_size);
            installDate = itemView.findViewById(R.id.app_install);
            progressBar = itemView.findViewById(R.id.progress_size);
        }

        /**
         * Updates the row in place, hiding the spinner and showing the new size without a rebind.
         * The AppInfo is not changed here, so the next bind of this row shows appInfo.getPkgSize()
         * again.
         */
        public void updateSize(long size) {
            progressBar.setVisibility(View.GONE);
            this.size.setText(SizeFormatter.formatSize(size));
        }
    }


    public interface AppItemClickListener {
        void onItemClick(AppInfo appInfo);
    }

}
