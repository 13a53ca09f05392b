/*
 * Shows clipboard entries with their text, a formatted creation time and a check icon. The list
 * arrives later through setItems, which replaces the reference and redraws every row; until then
 * the count is zero. Two listeners split the gestures: tapping the row reports the item to the
 * select listener, while tapping the check icon flips the item's selected flag in place, redraws
 * the icon, then reports to the click listener. Either listener may be left unset, and the
 * matching gesture then does nothing beyond the icon change.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.util.TimeFormatter;
import com.elsanor.rr.databinding.ClipboardLoadingItemBinding;
import com.elsanor.rr.model.ClipboardContent;

import comyhj.rr.R;

import java.util.List;

public class ClipboardLoadingAdapter extends RecyclerView.Adapter<ClipboardLoadingAdapter.ClipboardViewHolder> {
    private List<ClipboardContent> items;
    private LayoutInflater inflater;
    /**
     * Called after the check icon has toggled selection, so the item it receives already carries
     * its new state.
     */
    private ItemClickListener clickListener;
    /**
     * Called for a tap anywhere on the row; that tap does not change the item's selection.
     */
    private ItemSelectListener selectListener;

    public interface ItemClickListener {
        void onItemClick(ClipboardContent item);
    }

    public interface ItemSelectListener {
        void onItemSelected(ClipboardContent item);
    }

    public class ClipboardViewHolder extends RecyclerView.ViewHolder {
        private ClipboardLoadingItemBinding binding;

        public ClipboardViewHolder(ClipboardLoadingItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        /**
         * Both listeners are set again on each bind so they capture this item, and the icon is
         * drawn from the item, so a reused holder never keeps the previous row's check state.
         */
        public void bind(final ClipboardContent item) {
            binding.tvContent.setText(item.getText());
            binding.tvTime.setText(TimeFormatter.formatDate(item.getCreatedTimestamp()));
            updateCheckbox(item);
            itemView.setOnClickListener(v -> notifySelectListener(item, v));
            binding.ivCheck.setOnClickListener(v -> toggleSelected(item, v));
        }

        private void notifySelectListener(final ClipboardContent item, final View v) {
            if (selectListener != null) {
                selectListener.onItemSelected(item);
            }
        }

        /**
         * Changes the shared item itself, so the state survives scrolling and the caller's list
         * sees it; an unselected item becomes selected, the icon switches to checked, then
         * onItemClick gets the item with isSelected true.
         */
        private void toggleSelected(final ClipboardContent item, final View v) {
            item.setSelected(!item.isSelected());
            updateCheckbox(item);
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        }

        private void updateCheckbox(final ClipboardContent item) {
            binding.ivCheck.setImageResource(item.isSelected() ? R.drawable.battery_saver_checkbox_checked : R.drawable.battery_saver_checkbox_unchecked);
        }
    }

    public ClipboardLoadingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ClipboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ClipboardLoadingItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.clipboard_loading_recycle_item, parent, false);
        return new ClipboardViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ClipboardViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Keeps the given list without copying; later edits the caller makes to it show only after
     * another notify call.
     */
    public void setItems(List<ClipboardContent> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectListener(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
