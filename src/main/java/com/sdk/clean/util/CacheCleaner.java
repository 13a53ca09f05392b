/*
 * Asks ActivityManager to kill the package's background processes, then removes its external cache
 * folder depth first.
 */
package com.sdk.clean.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.sdk.clean.CleanEnvironment;

import java.io.File;

/**
 * Quiets an app: stops its background processes and deletes its cache on external storage, where
 * this app may write.
 */
public class CacheCleaner {

    public static void clearCache(String packageName) {
        ActivityManager am = (ActivityManager) CleanEnvironment.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) am.killBackgroundProcesses(packageName);
        delete(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // Children go first because a folder must be empty to be deleted; a missing folder gives
        // null here, and the delete simply returns false.
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
