/*
 * Wraps a single window call in a version check, so callers need not guard it; on older devices
 * the call does nothing.
 */
package com.elsanor.rr.util;

import android.app.Activity;
import android.os.Build;

public class NavBarUtils {

    /**
     * Colours the navigation bar (API 21 and above).
     */
    public static void setNavBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
