/*
 * Reduces a photo to a 64-bit average hash and a sharpness score. loadBitmap decodes it small, and
 * scale makes it SIDE x SIDE and recycles the source. toHashBits and definitionOf then read its
 * grey values, and isSimilar compares two hashes. Both readers expect the scaled bitmap, because
 * grey reads exactly SIDE x SIDE pixels.
 */
package com.sdk.clean.similar;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Average hashes and sharpness of photos, for the similar-photo scan.
 */
public class BitmapProcessor {
    private static final int SIDE = 32;

    /** A bitmap at most about 256 px on its longer side; null on failure. */
    public Bitmap loadBitmap(String path) {
        return BitmapLoader.decode(path, 256);
    }

    /** A SIDE x SIDE copy; the source is recycled. */
    public Bitmap scale(Bitmap src) {
        Bitmap small = Bitmap.createScaledBitmap(src, SIDE, SIDE, true);
        if (small != src) src.recycle();
        return small;
    }

    /**
     * 64 values of 0 or 1: each 4x4 block of the scaled bitmap against the mean grey.
     */
    public int[] toHashBits(Bitmap bitmap) {
        int[] grey = grey(bitmap);
        int step = SIDE / 8;
        double[] blocks = new double[64];
        double mean = 0;
        for (int i = 0; i < SIDE * SIDE; i++) {
            // Row/4 and column/4 pick the block: pixel 133 is row 4, column 5, so it adds to block
            // 1*8+1 = 9.
            blocks[(i / SIDE / step) * 8 + (i % SIDE) / step] += grey[i];
            mean += grey[i];
        }
        // Dividing the grand total by 64 gives the mean block sum, which is what each 16-pixel
        // block sum is compared with.
        mean /= 64;
        int[] bits = new int[64];
        for (int i = 0; i < 64; i++) bits[i] = blocks[i] >= mean ? 1 : 0;
        return bits;
    }

    /**
     * Sharpness: the variance of the Laplacian over the scaled bitmap.
     */
    public double definitionOf(Bitmap bitmap) {
        int[] g = grey(bitmap);
        double sum = 0, sumSq = 0;
        int n = 0;
        // Border pixels lack four neighbours, so only the 30x30 interior counts and n ends at 900.
        for (int y = 1; y < SIDE - 1; y++) {
            for (int x = 1; x < SIDE - 1; x++) {
                int i = y * SIDE + x;
                double lap = g[i - 1] + g[i + 1] + g[i - SIDE] + g[i + SIDE] - 4 * g[i];
                sum += lap;
                sumSq += lap * lap;
                n++;
            }
        }
        return sumSq / n - (sum / n) * (sum / n);
    }

    /**
     * Similar when at most 8 of 64 bits differ, or 12 for photos taken within 10 s of each other.
     */
    public boolean isSimilar(int[] a, int[] b, long gapMs) {
        int diff = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) if (a[i] != b[i]) diff++;
        return diff <= (Math.abs(gapMs) <= 10000 ? 12 : 8);
    }

    private static int[] grey(Bitmap bitmap) {
        int[] pix = new int[SIDE * SIDE];
        bitmap.getPixels(pix, 0, SIDE, 0, 0, SIDE, SIDE);
        for (int i = 0; i < pix.length; i++) {
            int p = pix[i];
            // Grey from 0 to 255, using the weights 0.299, 0.587 and 0.114 scaled to integers.
            pix[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        }
        return pix;
    }
}
