/*
 * Tidies device strings: normalize trims and upper-cases only the first character, so "  xiaomi "
 * gives "Xiaomi". toDisplayText passes a blank string such as " " through, since only null or zero
 * length gives "Unknown".
 */
package com.sdk.clean.battery;

import android.text.TextUtils;

/**
 * Tidies device strings (Build fields) for display.
 */
public class TextCodec {

    /**
     * Trimmed, first letter upper case: "samsung" gives "Samsung"; null gives "".
     */
    public static String normalize(String text) {
        if (text == null || text.trim().isEmpty()) return "";
        String t = text.trim();
        return Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    /**
     * The text itself, or "Unknown" when it is null or empty.
     */
    public static String toDisplayText(String text) {
        return TextUtils.isEmpty(text) ? "Unknown" : text;
    }
}
