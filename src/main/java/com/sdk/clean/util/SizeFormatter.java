/*
 * Picks a binary unit with unitOf and formats the scaled value in the default locale, so the
 * decimal mark may be a comma. splitSize and formatSize show one decimal, and formatBytesRounded
 * shows none.
 */
package com.sdk.clean.util;

import android.util.Pair;

import java.util.Locale;

/**
 * Byte counts for display in binary units: "512 B", "1.5 KB", "23.4 MB", "1.2 GB".
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long bytes) {
        Pair<String, String> pair = splitSize(bytes);
        return pair.first + " " + pair.second;
    }

    /**
     * Whole units, e.g. 3.8 GB of RAM as "4 GB".
     */
    public static String formatBytesRounded(long bytes) {
        int unit = unitOf(bytes);
        return String.format(Locale.getDefault(), "%.0f", bytes / Math.pow(1024, unit)) + " " + UNITS[unit];
    }

    /**
     * The number and the unit apart, e.g. ("23.4", "MB").
     */
    public static Pair<String, String> splitSize(long bytes) {
        int unit = unitOf(bytes);
        // Plain bytes are printed as a whole number, since they have no fraction.
        String number = unit == 0 ? String.valueOf(bytes)
                : String.format(Locale.getDefault(), "%.1f", bytes / Math.pow(1024, unit));
        return new Pair<>(number, UNITS[unit]);
    }

    private static int unitOf(long bytes) {
        // Example: 1,500,000 passes 1000 twice, going to 1464.8 and then 1.43, so it shows "1.4
        // MB"; values beyond TB stay in TB.
        int unit = 0;
        // from 1000 on the next unit is used, so 1000 KB reads "1.0 MB" rather than four digits
        for (double v = bytes; v >= 1000 && unit < UNITS.length - 1; v /= 1024) unit++;
        return unit;
    }
}
