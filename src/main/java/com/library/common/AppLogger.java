/*
 * Every method funnels into write with a priority and an optional tag. write picks the tag,
 * flattens the arguments into one space-separated line, and prints it with Log.println. log and
 * debug both use DEBUG.
 */
package com.library.common;

import android.util.Log;

/** Logcat facade. With two or more arguments and a String first, the first is the tag. */
public final class AppLogger {
    private static final String TAG = "AppLogger";

    public static void debug(Object... args) {
        write(Log.DEBUG, null, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, null, args);
    }

    public static void log(Object... args) {
        write(Log.DEBUG, null, args);
    }

    public static void print(Object... args) {
        write(Log.VERBOSE, null, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, null, args);
    }

    public static void logWithTag(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    private static void write(int priority, String tag, Object[] args) {
        int from = 0;
        if (tag == null) {
            // Example: debug("Net", "code", 404) logs "code 404" under tag Net, while
            // debug("ready") logs "ready" under AppLogger.
            boolean tagged = args.length > 1 && args[0] instanceof String;
            tag = tagged ? (String) args[0] : TAG;
            from = tagged ? 1 : 0;
        }
        StringBuilder sb = new StringBuilder();
        append(sb, args, from);
        Log.println(priority, tag, sb.toString());
    }

    private static void append(StringBuilder sb, Object[] args, int from) {
        for (int i = from; i < args.length; i++) {
            // Nested arrays are flattened recursively; a varargs call given one Object[] receives
            // that array itself as args.
            if (args[i] instanceof Object[]) {
                append(sb, (Object[]) args[i], 0);
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A Throwable prints as its full stack trace; null prints as "null".
            sb.append(args[i] instanceof Throwable ? Log.getStackTraceString((Throwable) args[i]) : args[i]);
        }
    }
}
