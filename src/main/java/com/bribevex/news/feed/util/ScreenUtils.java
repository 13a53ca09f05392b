/*
 * Caches the screen size in static fields on first request. It reads the full display size through
 * WindowManager when one is available, or the display metrics otherwise. It also converts dp to
 * pixels with the application's density.
 */
package com.bribevex.news.feed.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public class ScreenUtils {
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static float roundingOffset = 0.5f;

    public static int getScreenWidth() {
        // A cached width above zero skips the lookup. A width of zero leads to a new lookup on the
        // next call.
        if (screenWidth > 0) {
            return screenWidth;
        }
        initScreenSize();
        return screenWidth;
    }

    private static void initScreenSize() {
        WindowManager windowManager = (WindowManager) AppUtils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            screenWidth = AppUtils.getApplication().getResources().getDisplayMetrics().widthPixels;
            screenHeight = AppUtils.getApplication().getResources().getDisplayMetrics().heightPixels;
            return;
        }
        Point size = new Point();
        // getRealSize exists only from API 17 on and includes the system bars. Older devices use
        // getSize, which can leave out system decoration areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public static float getDensity() {
        return AppUtils.getApplication().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(final int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 5 dp at density 2.75 is 13.75, plus
        // 0.5 is 14.25, giving 14.
        return (int) (dp * getDensity() + roundingOffset);
    }
}
