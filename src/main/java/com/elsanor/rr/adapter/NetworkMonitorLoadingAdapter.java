/*
 * Lists apps with their icon, name, and downloaded and uploaded traffic. The adapter owns its list
 * from construction, so it is never null; setItems copies the given entries into it, and getItems
 * returns that same live list. Each row loads the app icon by package name with a placeholder and
 * full disk caching, and fills both traffic labels from one string resource with sizes formatted
 * by SizeFormatter.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.common.app.PackageHelper;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.databinding.NetworkLoadingItemBinding;
import com.elsanor.rr.model.NetworkAppInfo;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitorLoadingAdapter extends RecyclerView.Adapter<NetworkMonitorLoadingAdapter.NetworkMonitorLoadingViewHolder> {
    /**
     * Starts empty, so the count is zero until setItems adds entries.
     */
    private List<NetworkAppInfo> items = new ArrayList<>();
    private LayoutInflater inflater;

    public class NetworkMonitorLoadingViewHolder extends RecyclerView.ViewHolder {
        private NetworkLoadingItemBinding binding;

        public NetworkMonitorLoadingViewHolder(NetworkLoadingItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        public void bind(final NetworkAppInfo item) {
            ImageLoader.with(itemView).load(PackageHelper.getAppIcon(item.getPackageName()))
                    .placeholder(R.drawable.video_photo_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.ivIcon);
            binding.tvName.setText(item.getAppName());
            // Download and upload share the same format string, each filled with its own formatted
            // byte count.
            binding.tvDownload.setText(itemView.getContext().getString(R.string.network_monitor_loading_traffic_unit, SizeFormatter.formatSize(item.getDownloadBytes())));
            binding.tvUpload.setText(itemView.getContext().getString(R.string.network_monitor_loading_traffic_unit, SizeFormatter.formatSize(item.getUploadBytes())));
        }
    }

    public NetworkMonitorLoadingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NetworkMonitorLoadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NetworkLoadingItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.network_monitor_loading_recycle_item, parent, false);
        return new NetworkMonitorLoadingViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkMonitorLoadingViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Copies the element references into the adapter's own list, so later changes to the argument
     * list do not reach it; no notify call is made here. A null argument throws from addAll after
     * clear has already emptied the list.
     */
    public void setItems(List<NetworkAppInfo> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the live list rather than a copy, so edits made through it change what the adapter
     * holds.
     */
    public List<NetworkAppInfo> getItems() {
        return items == null ? new ArrayList<>() : items;
    }
}
