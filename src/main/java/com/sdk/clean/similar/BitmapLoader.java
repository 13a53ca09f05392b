/*
 * Decodes images at reduced size and turns them into tiny thumbnails, compares hex hashes bit by
 * bit to collect duplicate pictures, and passes a path to FileOpener for viewing. decode is shared
 * with BitmapProcessor. findDuplicates expects each DuplicateItem's hash to be set beforehand.
 */
package com.sdk.clean.similar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sdk.clean.media.FileOpener;
import com.sdk.clean.model.DuplicateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads small bitmaps of image files, groups duplicate pictures by their hashes and opens a
 * picture for viewing.
 */
public class BitmapLoader {
    /** Hashes at most this many bits apart count as the same picture. */
    private static final int MAX_DISTANCE = 4;

    /**
     * An 8x8 thumbnail (64 pixels), or null when the file cannot be decoded.
     */
    public static Bitmap load(String path) {
        Bitmap src = decode(path, 64);
        if (src == null) return null;
        Bitmap small = Bitmap.createScaledBitmap(src, 8, 8, true);
        // createScaledBitmap may return the source itself when no scaling is needed, so the source
        // is recycled only if a new bitmap was made.
        if (small != src) src.recycle();
        return small;
    }

    /**
     * Decodes with a power-of-two sample size so the longer side is near maxSide; null on failure.
     */
    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds; a file that cannot be decoded leaves the sizes
        // non-positive, which returns null below.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // Example: for 4000x3000 with maxSide 64, sample doubles while 4000/(2*sample) >= 64 and
        // stops at 32, so the decoded longer side is about 125.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The items whose hash matches another's, each group together in the order first found.
     * Items without a hash are left out.
     */
    public static List<DuplicateItem> findDuplicates(List<DuplicateItem> items) {
        List<DuplicateItem> result = new ArrayList<>();
        boolean[] taken = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (taken[i] || isEmpty(items.get(i).getHash())) continue;
            List<DuplicateItem> group = new ArrayList<>();
            group.add(items.get(i));
            for (int j = i + 1; j < items.size(); j++) {
                // Each item is compared only with the group's first item, so grouping is not
                // transitive; a taken item never starts or joins another group.
                if (!taken[j] && distance(items.get(i).getHash(), items.get(j).getHash()) <= MAX_DISTANCE) {
                    taken[j] = true;
                    group.add(items.get(j));
                }
            }
            if (group.size() > 1) result.addAll(group);
        }
        return result;
    }

    public static void openPhoto(Context context, String path) {
        FileOpener.open(context, path);
    }

    private static boolean isEmpty(String hash) {
        return hash == null || hash.isEmpty();
    }

    /** Differing bits of two hex hashes; unequal lengths never match. */
    private static int distance(String a, String b) {
        if (isEmpty(b) || a.length() != b.length()) return Integer.MAX_VALUE;
        int bits = 0;
        for (int i = 0; i < a.length(); i++) {
            // Example: "f0" and "f1" differ only in the lowest bit of the last digit, giving a
            // distance of 1.
            bits += Integer.bitCount(Character.digit(a.charAt(i), 16) ^ Character.digit(b.charAt(i), 16));
        }
        return bits;
    }
}
