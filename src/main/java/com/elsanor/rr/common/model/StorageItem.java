/*
 * An observable summary for the media list: the total and its text are fixed at construction,
 * while the selected count changes and notifies bound views on every change.
 */
package com.elsanor.rr.common.model;

import androidx.databinding.BaseObservable;

/**
 * The media list's summary, bound by fragment_media_list: the found total and its text, and how
 * many items are selected.
 */
public class StorageItem extends BaseObservable {
    private final long totalBytes;
    private final String summaryText;
    private int selectedCount;

    public StorageItem() {
        // The empty summary has zero bytes and a null text.
        this(0, null);
    }

    public StorageItem(long totalBytes, String summaryText) {
        this.totalBytes = totalBytes;
        this.summaryText = summaryText;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        notifyChange();
    }

    /**
     * One more when an item is checked, one less when unchecked.
     */
    public void adjustSelectedCount(boolean checked) {
        // For example, a count of 3 becomes 4 on a check and 2 on an uncheck; the count is not
        // clamped at zero.
        setSelectedCount(selectedCount + (checked ? 1 : -1));
    }
}
