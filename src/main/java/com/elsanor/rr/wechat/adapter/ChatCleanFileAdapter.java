/*
 * Binds the detail list for non-media chat files. View type 0 rows are time-bucket headers handled
 * by the base class, and view type 1 rows show one file's icon, name, size and checkbox. A
 * checkbox tap reports the file's group and current check state, and a row tap reports its path.
 * Every row spans the full grid width, so the grid reads as a plain list.
 */
package com.elsanor.rr.wechat.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elsanor.rr.util.FileSizeUtils;
import com.elsanor.rr.wechat.model.ChatCleanFileItem;

import comyhj.rr.R;

import java.util.List;

public class ChatCleanFileAdapter extends ChatCleanDetailAdapter {

    public ChatCleanFileAdapter(List<MultiItemEntity> data) {
        super(data);
        // These view type numbers must match the item types the entities report.
        addItemType(0, R.layout.item_detail_time);
        addItemType(1, R.layout.item_detail_file);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindGroupItem(holder, item);
                break;
            case 1:
                ImageView ivFile = holder.itemView.findViewById(R.id.ivFile);
                ImageView ivSelect = holder.itemView.findViewById(R.id.ivSelect);
                final ChatCleanFileItem fileItem = (ChatCleanFileItem) item;
                // type 3 entries are videos
                if (fileItem.type == 3) ivFile.setImageResource(R.drawable.ic_chat_clean_play);
                else ivFile.setImageResource(R.drawable.ic_chat_clean_file);
                // The checkbox image is set from checked on every bind, because a recycled holder
                // keeps its last image.
                ivSelect.setImageResource(fileItem.checked ? R.drawable.battery_saver_checkbox_checked : R.drawable.battery_saver_checkbox_unchecked);
                holder.setText(R.id.tvSize, FileSizeUtils.formatSize(fileItem.size))
                        .setText(R.id.tvName, fileItem.name);

                ivSelect.setOnClickListener(v -> {
                    if (listener != null) listener.onItemCheckChanged(holder.getAdapterPosition(), fileItem.groupId, fileItem.checked);
                });

                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onFileClick(fileItem.path);
                });
                break;
        }
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Headers and files alike take the full width, for example 3 spans out of 3.
        return gridLayoutManager.getSpanCount();
    }
}
