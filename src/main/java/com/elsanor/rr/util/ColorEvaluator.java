/*
 * Blends two ARGB colors for an animator: hue, saturation and value move in HSV along the shorter
 * arc of the hue circle, while alpha moves linearly on its own. The scratch arrays are fields
 * reused by every call, so one instance should not serve animations on several threads at once.
 */
package com.elsanor.rr.util;

import android.animation.TypeEvaluator;
import android.graphics.Color;

public class ColorEvaluator implements TypeEvaluator {

    float[] startHsv = new float[3];
    float[] endHsv = new float[3];
    float[] resultHsv = new float[3];

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateColor(fraction, (Integer) startValue, (Integer) endValue);
    }

    public Integer interpolateColor(float fraction, Integer startColor, Integer endColor) {
        Color.colorToHSV(startColor, startHsv);
        Color.colorToHSV(endColor, endHsv);
        // take the shorter way around the hue circle
        if (endHsv[0] - startHsv[0] > 180) {
            endHsv[0] -= 360;
        } else if (endHsv[0] - startHsv[0] < -180) {
            endHsv[0] += 360;
        }
        // Example: start hue 350 and end hue 10 differ by -340, so the end becomes 370; fraction
        // 0.75 gives 365, which is wrapped below to 5.
        resultHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction;
        if (resultHsv[0] > 360) {
            resultHsv[0] -= 360;
        } else if (resultHsv[0] < 0) {
            resultHsv[0] += 360;
        }
        resultHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction;
        resultHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction;

        // Unsigned shifts take the top byte; fading 255 to 128 at fraction 0.5 gives 255 +
        // (int)(-63.5) = 192.
        int alpha = (startColor >>> 24) + (int) (((endColor >>> 24) - (startColor >>> 24)) * fraction);

        return Color.HSVToColor(alpha, resultHsv);
    }
}
