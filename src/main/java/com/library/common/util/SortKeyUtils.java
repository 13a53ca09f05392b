/*
 * Builds a lower-case sort key, and null gives "". Before API 29 the key is just the trimmed name.
 * From 29 on, a transliterator romanizes Han, strips accents and lowers case; that instance is
 * created lazily and shared, so the method is synchronized.
 */
package com.library.common.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/** A key that sorts names alphabetically, Chinese by its pinyin (Android 10 on; before that the name in lower case). */
public final class SortKeyUtils {
    private static Transliterator latin;

    public static synchronized String getSortKey(String name) {
        if (name == null) return "";
        if (Build.VERSION.SDK_INT < 29) return name.trim().toLowerCase(Locale.ROOT);
        if (latin == null) latin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
        return latin.transliterate(name.trim());
    }
}
