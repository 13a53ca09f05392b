/*
 * Going through Double.toString makes 2.675 round to 2.68 at two places, not the binary value's
 * 2.67.
 */
package com.library.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {
    /** Rounds half up to the given number of decimal places. */
    public static float round(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }
}
