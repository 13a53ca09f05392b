/*
 * Formats epoch millis as month-day and 24-hour time in the default locale, with a fresh formatter
 * each call.
 */
package com.library.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    /** e.g. 03-05 14:07 */
    public static String format(Long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
