/*
 * Reads the data partition with StatFs and caches the latest good reading in a static field shared
 * by all callers.
 */
package com.sdk.clean.util;

import android.os.Environment;
import android.os.StatFs;

import com.sdk.clean.model.ScanResult;

/**
 * Reads the free and total space of the device storage.
 */
public class CleanScanner {
    /**
     * Null until the first good reading, then kept for the life of the process.
     */
    private static ScanResult lastResult;

    /**
     * Reads the data partition afresh; if that fails or shows no space at all, the previous
     * reading, which may be null.
     */
    public static ScanResult getLastScanResult() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            if (stat.getTotalBytes() > 0) lastResult = new ScanResult(stat.getAvailableBytes(), stat.getTotalBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastResult;
    }
}
