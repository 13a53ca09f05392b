/*
 * Lists CleanItem entries for the memory boost screen, each row showing label, formatted size,
 * icon, a running-process count and a check icon. Items come from setItems and the adapter keeps
 * the list it is given. Tapping a row asks the ItemSelectListener whether toggling is allowed,
 * then flips the item's checked flag, redraws only that row's check icon and reports the item
 * back.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.clean.model.CleanItem;
import com.sdk.clean.util.SizeFormatter;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

public class BoostLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty rather than null; setItems can still replace it with null, which getItemCount
     * and getItems both allow for.
     */
    private List<CleanItem> items = new ArrayList<>();

    private ItemSelectListener selectListener;
    private Context context;

    /**
     * The context is kept for formatting the running-process text in onBindViewHolder.
     */
    public BoostLoadingAdapter(Context context) {
        this.context = context;
    }


    public void setSelectListener(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_loading_recycle_item, parent, false);
        return new BoostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BoostViewHolder rows.
        final BoostViewHolder boostholder = (BoostViewHolder) holder;
        boostholder.rootLayout.setVisibility(View.VISIBLE);
        final CleanItem item = items.get(position);
        boostholder.name.setText(item.getLabel());
        boostholder.cacheSize.setText(SizeFormatter.formatSize(item.getSize()));
        boostholder.icon.setImageDrawable(item.getIcon());
        // The item's count fills the format argument of the running-process string resource.
        boostholder.process.setText(context.getString(R.string.memory_boost_running_process, item.getCount()));
        boostholder.checkIcon.setImageResource(item.isChecked() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectListener is called without a null check, so setSelectListener must run
                // before any row can be tapped; when it returns false the item stays as it was.
                if (!selectListener.isToggleEnabled()) {
                    return;
                }

                // The item is changed in place and only this row's icon is redrawn; the adapter
                // itself is not notified.
                item.setChecked(!item.isChecked());
                boostholder.checkIcon.setImageResource(item.isChecked() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
                selectListener.onItemToggled(item);
            }
        });


    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Does not notify the adapter, so the new list shows only after the caller triggers a refresh.
     */
    public void setItems(List<CleanItem> items) {
        this.items = items;
    }

    public List<CleanItem> getItems() {
        if (items == null) {
            // The fresh empty list is not stored, so adding to it does not change the adapter.
            return new ArrayList<>();
        }
        return items;
    }

    public static class BoostViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        ImageView icon;
        TextView name;
        TextView cacheSize;
        public TextView process;
        ImageView checkIcon;

        BoostViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.tvAppName);
            cacheSize = itemView.findViewById(R.id.tvCacheSzie);
            process = itemView.findViewById(R.id.tvProcess);
            checkIcon = itemView.findViewById(R.id.chbApp);
        }


    }

    public interface ItemSelectListener {
        boolean isToggleEnabled();

        void onItemToggled(CleanItem item);
    }
}
