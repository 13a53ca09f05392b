/*
 * Binds the detail grid for media chat files, with time-bucket headers coming from the base class.
 * Each media cell loads a thumbnail from the file path and shows its size and a checkbox. A
 * checkbox tap reports the file's group and current check state, and a thumbnail tap reports its
 * path. Headers span the whole row, while each media cell takes one span.
 */
package com.elsanor.rr.wechat.adapter;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.util.FileSizeUtils;
import com.elsanor.rr.wechat.model.ChatCleanFileItem;

import comyhj.rr.R;

import java.util.List;

public class ChatCleanMediaAdapter extends ChatCleanDetailAdapter {

    public ChatCleanMediaAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_detail_time);
        addItemType(1, R.layout.item_detail_media);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindGroupItem(holder, item);
                break;
            case 1:
                final ChatCleanFileItem fileItem = (ChatCleanFileItem) item;
                ImageView ivMedia = holder.itemView.findViewById(R.id.ivMedia);
                AppCompatImageView ivSelect = holder.itemView.findViewById(R.id.ivSelect);
                ivSelect.setImageResource(fileItem.checked ? R.drawable.battery_saver_checkbox_checked : R.drawable.battery_saver_checkbox_unchecked);
                ivSelect.setOnClickListener(v -> {
                    if (listener != null) listener.onItemCheckChanged(holder.getAdapterPosition(), fileItem.groupId, fileItem.checked);
                });

                // The same default drawable is shown while loading and when the path cannot be
                // loaded.
                ImageLoader.with(holder.itemView.getContext())
                        .load(fileItem.path)
                        .placeholder(R.drawable.ic_chat_clean_media_default)
                        .error(R.drawable.ic_chat_clean_media_default)
                        .into(ivMedia);
                holder.setText(R.id.tvSize, FileSizeUtils.formatSize(fileItem.size));

                ivMedia.setOnClickListener(v -> {
                    if (listener != null) listener.onFileClick(fileItem.path);
                });
                break;
        }
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // With a span count of 4, a header takes all 4 spans and each media cell takes 1, so four
        // thumbnails share a row.
        return getItemViewType(position) != 1 ? gridLayoutManager.getSpanCount() : 1;
    }
}
