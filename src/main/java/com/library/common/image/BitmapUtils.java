/*
 * Renders a View or a Drawable into a new ARGB_8888 bitmap at four bytes a pixel, so a 200x100
 * view takes 80,000 bytes.
 */
package com.library.common.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapUtils {
    /** Measures and lays out a detached view at its own size and draws it; null when it has no size. */
    public static Bitmap toBitmap(View view) {
        // UNSPECIFIED lets the view take its own wrap size; layout must follow measure, or draw
        // has no bounds to work in.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) return null;
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** null for a null drawable. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A bitmap drawable's own bitmap is returned as is rather than drawn again.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a plain color, report -1, so the floor of 1
        // gives a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
