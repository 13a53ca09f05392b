/*
 * Reduces an image to a hex string. It loads the bitmap from a path and takes the mean luminance
 * of all pixels. It then writes one bit per pixel in row order, 1 when the pixel is at or above
 * the mean, and packs each four bits into one hex digit. The bitmap is recycled on every exit, and
 * a load or processing failure yields an empty string.
 */
package com.sdk.clean.similar;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Computes a coarse perceptual fingerprint for an image.
 */
public class ImageHasher {

    public static String perceptualHash(String path) {
        if (TextUtils.isEmpty(path)) return "";
        Bitmap bitmap = BitmapLoader.load(path);
        if (bitmap == null) return "";
        try {
            int mean = averageGray(bitmap);
            String byteCode = binarize(bitmap, mean);
            return toHex(byteCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (null != bitmap) bitmap.recycle();
        }
    }

    private static int averageGray(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int sum = 0;
        for (int p : pix) sum += gray(p);
        // Integer division truncates the mean: pixel grays 10, 11 and 12 sum to 33 and give 11.
        return sum / pix.length;
    }

    private static String binarize(Bitmap bitmap, int avg) {
        StringBuilder buf = new StringBuilder();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int idx = x + y * w;
                if (gray(pix[idx]) >= avg) {
                    pix[idx] = 1;
                } else {
                    pix[idx] = 0;
                }
                buf.append(pix[idx]);
            }
        }
        return buf.toString();
    }

    /** A packed colour's luminance, 0 to 255. */
    private static int gray(int color) {
        // The weights 299, 587 and 114 sum to 1000, so pure white maps to 255 and pure black to 0;
        // the alpha byte is masked off.
        return (((color >> 16) & 0xff) * 299 + ((color >> 8) & 0xff) * 587 + (color & 0xff) * 114) / 1000;
    }

    private static String toHex(String binary) {
        // Returns null, not an empty string, when the pixel count is not a multiple of 8, and
        // perceptualHash returns that null as is.
        if (binary == null || binary.equals("") || binary.length() % 8 != 0) return null;
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < binary.length(); i += 4) {
            int n = 0;
            for (int j = 0; j < 4; j++) {
                // Bits are read most significant first, so "1010" gives 8 + 2 = 10 and appends
                // "a"; the result has one hex digit per four pixels.
                n += Integer.parseInt(binary.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            hex.append(Integer.toHexString(n));
        }
        return hex.toString();
    }
}
