/*
 * Static lookups through the PackageManager of the application that ContextHolder returns on each
 * call. getApplicationInfo is the base: the label and icon lookups go through it, and they map an
 * uninstalled package to "" or null instead of throwing.
 */
package com.library.common.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.library.common.ContextHolder;

/** Facts about this app and installed apps, from the PackageManager. */
public final class PackageHelper {
    private static PackageManager pm() {
        return ContextHolder.get().getPackageManager();
    }

    public static String getPackageName() {
        return ContextHolder.get().getPackageName();
    }

    /**
     * This app's own version name, or "" if its package is not found.
     */
    public static String getVersionName() {
        try {
            return pm().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** null when the package is not installed. */
    public static ApplicationInfo getApplicationInfo(String pkg) {
        try {
            return pm().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "" when the package is not installed. */
    public static String getAppLabel(String pkg) {
        ApplicationInfo info = getApplicationInfo(pkg);
        // loadLabel falls back to the package name when the app declares no label.
        return info == null ? "" : info.loadLabel(pm()).toString();
    }

    public static String getAppName(String pkg) {
        return getAppLabel(pkg);
    }

    /** null when the package is not installed. */
    public static Drawable getAppIcon(String pkg) {
        ApplicationInfo info = getApplicationInfo(pkg);
        return info == null ? null : info.loadIcon(pm());
    }
}
