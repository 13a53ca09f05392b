/*
 * Gets total and available RAM from a fresh ActivityManager.MemoryInfo on every call, falling back
 * to /proc/meminfo lines when a figure is 0. The used percentage is derived from those two
 * figures.
 */
package com.sdk.clean.util;

import android.app.ActivityManager;
import android.content.Context;

import com.sdk.clean.CleanEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * RAM figures in bytes, from ActivityManager.MemoryInfo, or /proc/meminfo when it gives none.
 */
public class MemoryInfo {

    public static long getTotalRam() {
        long total = memoryInfo().totalMem;
        return total > 0 ? total : readMeminfo("MemTotal:");
    }

    public static long getFreeRam() {
        long free = memoryInfo().availMem;
        return free > 0 ? free : readMeminfo("MemAvailable:");
    }

    /**
     * Used RAM in percent (0..100); 0 when the total is unknown.
     */
    public static int getUsedPercent() {
        long total = getTotalRam();
        // Example: 4 GB total and 1 GB free give 3*100/4 = 75; a free reading above the total
        // would go negative, and the clamp turns that into 0.
        return total <= 0 ? 0 : (int) Math.max(0, Math.min(100, (total - getFreeRam()) * 100 / total));
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) CleanEnvironment.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service, the info keeps its zero fields, which sends both getters to
        // /proc/meminfo.
        if (am != null) am.getMemoryInfo(info);
        return info;
    }

    /** A "Key:   123 kB" line of /proc/meminfo, in bytes; 0 if missing. */
    private static long readMeminfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Removing every non-digit turns "MemTotal:  3882000 kB" into 3882000, which times
                // 1024 gives bytes.
                if (line.startsWith(key)) return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
