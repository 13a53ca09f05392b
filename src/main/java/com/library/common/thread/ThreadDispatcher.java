/*
 * Queues a task on the main looper; even when called from the main thread, it runs later, not
 * inline.
 */
package com.library.common.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadDispatcher {
    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
