/*
 * Shared base for the chat clean detail lists, which mix collapsible time-bucket headers with file
 * entries. It binds the header row with a title, an arrow that shows whether the group is
 * expanded, and a select label. Tapping the header expands or collapses its children, and tapping
 * the label reports the group's check state to the listener. Subclasses bind their own file rows
 * and say how many grid spans each position takes.
 */
package com.elsanor.rr.wechat.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.library.common.AppLogger;
import com.elsanor.rr.wechat.model.ChatCleanGroupItem;

import comyhj.rr.R;

import java.util.List;

public abstract class ChatCleanDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    protected ChatCleanDetailListener listener;

    public ChatCleanDetailAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    public void setListener(ChatCleanDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; each subclass handles its own view types.
     */
    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {

    }

    protected void bindGroupItem(final BaseViewHolder holder, final MultiItemEntity item) {
        final ChatCleanGroupItem groupItem = (ChatCleanGroupItem) item;
        holder.setText(R.id.tvTitle, groupItem.title)
                .setImageResource(R.id.ivExpand, groupItem.isExpanded() ? R.drawable.junk_files_scanning_group_item_arrow_expanded : R.drawable.junk_files_scanning_group_item_arrow_collapsed)
                .setText(R.id.tvSelect, groupItem.checked ? R.string.chat_clean_detail_select_cancel : R.string.chat_clean_detail_select);

        holder.itemView.setOnClickListener(v -> {
            // Read at click time because positions shift as other groups expand or collapse.
            int adapterPosition = holder.getAdapterPosition();
            AppLogger.log(TAG, "convert pos = " + adapterPosition);
            if (groupItem.isExpanded()) {
                collapse(adapterPosition);
            } else {
                expand(adapterPosition);
            }
        });

        holder.itemView.findViewById(R.id.tvSelect).setOnClickListener(v -> {
            // Passes the group's current checked state rather than a toggled one; changing it is
            // left to the listener.
            if (listener != null) listener.onGroupCheckChanged(holder.getAdapterPosition(), groupItem.groupId, groupItem.checked);
        });

    }

    public abstract int getSpanSize(GridLayoutManager gridLayoutManager, int position);

    /**
     * In both check callbacks, key is the item's groupId and selected is its state at the moment
     * of the tap.
     */
    public interface ChatCleanDetailListener {
        void onFileClick(String path);
        void onItemCheckChanged(int pos, String key, boolean selected);
        void onGroupCheckChanged(int pos, String key, boolean selected);
    }
}
