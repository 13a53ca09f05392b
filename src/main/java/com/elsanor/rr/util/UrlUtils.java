package com.elsanor.rr.util;

import android.util.Patterns;

public class UrlUtils {

    /**
     * Null input throws inside the try and yields false.
     */
    public static boolean isWebUrl(String input) {
        boolean isUrl = false;
        try {
            isUrl = Patterns.WEB_URL.matcher(input).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUrl;
    }

    public static boolean isHttpUrl(String input) {
        boolean isUrl = false;
        try {
            if (input.startsWith("http://") || input.startsWith("https://")) {
                isUrl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUrl;
    }
}
