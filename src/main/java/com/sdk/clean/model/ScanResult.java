/*
 * Immutable pair of storage byte counts; used space is totalBytes minus freeBytes.
 */
package com.sdk.clean.model;

/**
 * Free and total bytes of the device storage.
 */
public class ScanResult {
    public final long freeBytes;
    public final long totalBytes;

    public ScanResult(long freeBytes, long totalBytes) {
        this.freeBytes = freeBytes;
        this.totalBytes = totalBytes;
    }
}
