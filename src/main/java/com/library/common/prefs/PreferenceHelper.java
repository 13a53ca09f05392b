/*
 * Reads and writes booleans, longs and string sets in the file named after the package plus
 * "_preferences", the file Android uses for default preferences. The SharedPreferences is fetched
 * again on each call. Writes go through apply, so reads see them at once while the disk write
 * happens in the background. The get/put overloads only delegate.
 */
package com.library.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.common.ContextHolder;

import java.util.Set;

/** The app's default SharedPreferences. */
public final class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextHolder.get();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // Missing keys give false here and 0 in getLong(key).
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return prefs().getStringSet(key, def);
    }

    public void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public Set<String> get(String key, Set<String> def) {
        return getStringSet(key, def);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, Set<String> value) {
        putStringSet(key, value);
    }
}
