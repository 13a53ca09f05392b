/*
 * Formats epoch millis as date and 24-hour time in the default locale and time zone.
 */
package com.library.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    /** e.g. 2024-03-05 14:07 */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
