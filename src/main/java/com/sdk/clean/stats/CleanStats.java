/*
 * Supplies the notification's RAM figure by reading MemoryInfo.getUsedPercent, with no state of
 * its own.
 */
package com.sdk.clean.stats;

import com.sdk.clean.util.MemoryInfo;

/**
 * Figures shown in the permanent notification.
 */
public class CleanStats {

    /**
     * RAM in use, in percent (0..100).
     */
    public static int getProgress() {
        return MemoryInfo.getUsedPercent();
    }
}
