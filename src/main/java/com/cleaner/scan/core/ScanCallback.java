/*
 * Receives a scan's events from FileScanner: the items of each type, one finish per type from 0 to
 * 8, then completion, or an error instead.
 */
package com.cleaner.scan.core;

/**
 * Scan events, delivered on the main thread.
 */
public interface ScanCallback {
    void onScanItem(ScanItem item);

    /** All files of this type have been reported. */
    void onScanFinishType(int type);

    void onScanComplete();

    void onScanError(ScanException e);
}
