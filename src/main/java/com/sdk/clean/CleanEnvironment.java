/*
 * Stores the application context for the package and, on init, hands CleanDataLoader.load to the
 * shared AsyncTaskRunner to execute.
 */
package com.sdk.clean;

import android.content.Context;

import com.library.common.task.AsyncTaskRunner;
import com.sdk.clean.loader.CleanDataLoader;

public class CleanEnvironment {

    /**
     * Read when the CleanManager singleton is built, so init must run first.
     */
    public static Context appContext;

    public static void init(Context appContext) {
        CleanEnvironment.appContext = appContext;
        runInBackground();
    }

    public static void runInBackground() {
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CleanDataLoader.load();
            }
        });
    }
}
