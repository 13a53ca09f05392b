package com.elsanor.rr.util;

import android.animation.TypeEvaluator;

public class LongEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateLong(fraction, (Long) startValue, (Long) endValue);
    }

    public Long interpolateLong(float fraction, Long startValue, Long endValue) {
        long startLong = (long) startValue;
        long endLong = (long) endValue;
        // Computed in float because fraction times a long is a float. Values beyond 2^24 are not
        // exact, and the cast truncates.
        long result = (long) (startLong + fraction * (endLong - startLong));
        return result;
    }
}
