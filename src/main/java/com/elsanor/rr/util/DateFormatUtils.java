/*
 * Formats millisecond times as yyyy-MM-dd in the default locale and time zone, and treats two
 * times as the same day when those strings match.
 */
package com.elsanor.rr.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {
    public static String formatDate(Long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(timeInMillis);
    }

    /**
     * 是否是同一天
     */
    public static boolean isSameDay(long day1, long day2) {
        return TextUtils.equals(formatDate(day1), formatDate(day2));
    }
}
