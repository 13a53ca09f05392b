/*
 * Converts dp to pixels rounded half up: 3 dp at density 1.5 is 4.5, plus 0.5, giving 5.
 */
package com.bribevex.news.feed.util;

import android.content.Context;

public class DensityUtils {

    /**
     * 根据密度从dip的单位 转成为px(像素)
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
