/*
 * Log-only sink for analytics events and caught errors. reportEvent and reportException simply
 * forward to logEvent and report, so either name gives the same log line.
 */
package com.elsanor.analytics;

import android.util.Log;

/** Analytics events and caught errors, written to the log. */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void logEvent(String category, String action, String label) {
        // Null arguments show up as "null" through string concatenation.
        Log.i(TAG, "event category=" + category + " action=" + action + " label=" + label);
    }

    public static void reportEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void report(Throwable e) {
        Log.e(TAG, "caught", e);
    }

    public static void reportException(Throwable e) {
        report(e);
    }
}
