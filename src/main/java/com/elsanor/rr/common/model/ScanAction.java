/*
 * An observable model of one scan whose type is fixed at construction; only the progress text
 * changes, and each change notifies the binding so every view showing it refreshes.
 */
package com.elsanor.rr.common.model;

import androidx.databinding.BaseObservable;

/**
 * What a media scan looks for (type 1: duplicate photos; otherwise videos) and its progress text,
 * bound by scan_fragment.
 */
public class ScanAction extends BaseObservable {
    private final int type;
    private String scanProgress;

    public ScanAction(int type, String scanProgress) {
        this.type = type;
        this.scanProgress = scanProgress;
    }

    public int getType() {
        return type;
    }

    public String getScanProgress() {
        return scanProgress;
    }

    public void setScanProgress(String scanProgress) {
        this.scanProgress = scanProgress;
        notifyChange();
    }
}
