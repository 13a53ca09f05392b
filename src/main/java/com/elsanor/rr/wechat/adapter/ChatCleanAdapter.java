/*
 * Shows the chat clean categories as a RecyclerView list, with each row bound through data binding
 * to a ChatCleanListBean that carries an icon and a formatted size. Tapping a row reports the
 * bean's id to the registered listener. A size change can be pushed with a payload so that only
 * the size text is redrawn.
 */
package com.elsanor.rr.wechat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.AppLogger;
import com.elsanor.rr.databinding.FileItemBinding;
import com.elsanor.rr.util.FileSizeUtils;

import comyhj.rr.R;

import java.util.List;

public class ChatCleanAdapter extends RecyclerView.Adapter<ChatCleanAdapter.ChatCleanViewHolder> {
    /**
     * Kept by reference; setItems replaces it, and a null list shows no rows.
     */
    private List<ChatCleanListBean> items;
    private ItemClickListener itemClickListener;

    public ChatCleanAdapter() {
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ChatCleanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_chat_clean, parent, false);
        return new ChatCleanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatCleanViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload only rewrites the size text from the bean's current fileSize,
        // while an empty payload falls back to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ChatCleanListBean cleanListBean = items.get(position);
            if (cleanListBean != null) {
                holder.binding.tvSize.setText(FileSizeUtils.formatSize(cleanListBean.fileSize));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatCleanViewHolder holder, int position) {
        final ChatCleanListBean cleanListBean = items.get(position);
        if (cleanListBean == null) return;
        holder.bind(cleanListBean);
        // The listener field is read at click time, so a listener set later still applies to rows
        // that were already bound.
        holder.binding.rootLayout.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.itemClick(cleanListBean.id);
        });
    }

    public void setItems(List<ChatCleanListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ChatCleanViewHolder extends RecyclerView.ViewHolder {
        FileItemBinding binding;

        public ChatCleanViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds to the view inflated in onCreateViewHolder, whose layout must be a
            // data-binding layout that matches FileItemBinding.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(ChatCleanListBean cleanListBean) {
            if (cleanListBean == null) return;
            AppLogger.log("ChatCleanAdapter", "bindItem cleanListBean = " + cleanListBean.toString());
            binding.setItem(cleanListBean);
            binding.ivFile.setImageResource(cleanListBean.icon);
            binding.tvSize.setText(FileSizeUtils.formatSize(cleanListBean.fileSize));
        }
    }

    public interface ItemClickListener {
        void itemClick(int id);
    }

    /**
     * Only fileSize is mutable, so the size can be changed in place and redrawn with a payload.
     */
    public static class ChatCleanListBean {
        public final int id;
        @DrawableRes
        public final int icon;
        public final String title;
        public final String desc;
        public long fileSize;

        public ChatCleanListBean(int id, @DrawableRes int icon, String title, String desc) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.desc = desc;
        }

        /**
         * The id is left out of this text.
         */
        @Override
        public String toString() {
            return "ChatCleanListBean{" +
                    "icon=" + icon +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    '}';
        }
    }

}
