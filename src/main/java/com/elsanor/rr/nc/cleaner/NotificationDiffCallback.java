/*
 * Tells DiffUtil how an old and a new notification list line up: entries match when both item id
 * and package name are equal, and a null list counts as empty. Contents are never reported equal,
 * so every matched entry is marked as changed and rebound.
 */
package com.elsanor.rr.nc.cleaner;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.elsanor.rr.model.NotificationItem;

import java.util.List;

public class NotificationDiffCallback extends DiffUtil.Callback {
    private List<NotificationItem> oldItems;
    private List<NotificationItem> newItems;

    public NotificationDiffCallback(List<NotificationItem> oldItems, List<NotificationItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return this.oldItems != null ? this.oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return this.newItems != null ? this.newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        NotificationItem oldItem = oldItems.get(oldItemPosition);
        NotificationItem newItem = newItems.get(newItemPosition);

        return newItem.getItemId() == oldItem.getItemId()
                && TextUtils.equals(newItem.getPackageName(), oldItem.getPackageName());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always false, so DiffUtil dispatches a change for each matched pair even when nothing in
        // it differs.
        return false;
    }
}
