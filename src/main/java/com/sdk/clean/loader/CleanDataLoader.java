/*
 * Keeps a snapshot of installed package names in a volatile field. load builds a fresh
 * unmodifiable set and swaps it in whole, so a reader holding an earlier set sees it unchanged.
 */
package com.sdk.clean.loader;

import android.content.pm.PackageInfo;

import com.sdk.clean.CleanEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the data the junk scan works from: the packages installed on the device, which tell app
 * caches from leftovers of removed apps.
 */
public class CleanDataLoader {
    private static volatile Set<String> installed;

    public static void load() {
        Set<String> set = new HashSet<>();
        for (PackageInfo info : CleanEnvironment.appContext.getPackageManager().getInstalledPackages(0)) {
            set.add(info.packageName);
        }
        installed = Collections.unmodifiableSet(set);
    }

    /**
     * The set from the last load; a scan that tells apps from leftovers loads again first.
     */
    public static Set<String> getInstalledPackages() {
        // The first reader triggers a load when none has run yet.
        if (installed == null) load();
        return installed;
    }
}
