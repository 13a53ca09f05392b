/*
 * A RecyclerView adapter that shows one row per MediaFile, with a thumbnail and a checkbox.
 * onCreateViewHolder inflates the row, and onBindViewHolder hands the item to the holder. The
 * holder wires the row click to open the file and the checkbox to the item's checked flag. A
 * checked change is reported to the optional CheckedListener.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.clean.media.MediaFile;
import com.sdk.clean.media.FileOpener;
import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.databinding.MediaItemBinding;
import comyhj.rr.R;

import java.io.File;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private List<MediaFile> items;
    private Context context;
    private LayoutInflater inflater;
    private CheckedListener listener;

    public MediaAdapter(Context context, List<MediaFile> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_media_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MediaFile item = items.get(position);
        // The checkbox tag holds the position as a string, such as "3" for the fourth item, so
        // code that only has the view can tell which row it belongs to.
        holder.binding.chbMedia.setTag(String.valueOf(position));
        holder.bindItem(position, item);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }

    public interface CheckedListener {
        void onChecked(boolean isChecked);
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        MediaItemBinding binding;

        MediaViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * bindItem sets the checkbox from item.isChecked() after installing this listener, so a
         * recycled checkbox may fire here during binding. Because the item already holds that
         * value, the early return keeps such a bind-time change from reaching the listener. Only
         * real user toggles are reported.
         */
        private void onCheckChanged(MediaFile item, CompoundButton button, boolean isChecked) {
            if (item.isChecked() == isChecked) {
                return;
            }
            item.setChecked(isChecked);
            if (listener != null) {
                listener.onChecked(isChecked);
            }
        }

        private void onItemClick(MediaFile item, View view) {
            // The whole row opens the file at the item's path; the checkbox handles selection
            // separately.
            FileOpener.open(context, item.getPath());
        }

        void bindItem(int position, MediaFile item) {
            binding.getRoot().setOnClickListener(v -> onItemClick(item, v));
            // The listener must be replaced before setChecked on the next line. Otherwise the
            // previous item's lambda would receive the change and overwrite that item's flag.
            binding.chbMedia.setOnCheckedChangeListener((button, isChecked) ->
            {
                onCheckChanged(item, button, isChecked);

            });
            binding.setMediaInfo(item);
            binding.chbMedia.setChecked(item.isChecked());
            // The thumbnail is loaded from the local file path, with a default image shown until
            // it is ready.
            ImageLoader.with(itemView.getContext())
                    .load(Uri.fromFile(new File(item.getPath())))
                    .placeholder(R.drawable.video_photo_default)
                    .centerCrop()
                    .into(binding.thumbImg);
        }
    }
}
