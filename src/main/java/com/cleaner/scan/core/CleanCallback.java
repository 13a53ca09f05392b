/*
 * Receives a clean run's events from FileScanner: one onCleaning per path, then either completion
 * or an error.
 */
package com.cleaner.scan.core;

/**
 * Clean events, delivered on the main thread.
 */
public interface CleanCallback {
    /** Bytes freed by the file just deleted. */
    void onCleaning(long bytesCleaned);

    void onCleanComplete();

    void onCleanError(ScanException e);
}
