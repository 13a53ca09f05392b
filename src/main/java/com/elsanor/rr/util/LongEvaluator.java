package com.elsanor.rr.util;

import android.animation.TypeEvaluator;

public class LongEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateLong(fraction, (Long) startValue, (Long) endValue);
    }

    public Long interpolateLong(float fraction, Long startValue, Long endValue) {
        long startLong = startValue;
        long endLong = endValue;
        // Computed in double, exact up to 2^53, so the end value is reached exactly; the cast
        // truncates.
        return (long) (startLong + (double) fraction * (endLong - startLong));
    }
}
