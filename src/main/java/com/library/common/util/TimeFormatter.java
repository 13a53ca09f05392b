/*
 * Formats epoch millis as a date, or as 24-hour time, in the default locale and time zone, with a
 * new formatter each call.
 */
package com.library.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {
    /** e.g. 2024-03-05 */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** e.g. 14:07 */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
