/*
 * Finds the application by calling the framework's ActivityThread.currentApplication through
 * reflection, caching only the Method. Each call invokes it afresh; a missing method or a null
 * application becomes IllegalStateException.
 */
package com.library.common;

import android.content.Context;

import java.lang.reflect.Method;

/** The running application, for the static helpers of this library; looked up on each call, never kept. */
public final class ContextHolder {
    private static Method currentApplication;

    public static Context get() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Context app = (Context) currentApplication.invoke(null);
            if (app != null) return app;
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("no application is running");
    }
}
