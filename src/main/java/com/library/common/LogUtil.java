package com.library.common;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Object error) {
        Log.e(TAG, error instanceof Throwable ? Log.getStackTraceString((Throwable) error) : String.valueOf(error));
    }
}
