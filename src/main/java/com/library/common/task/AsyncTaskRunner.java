/*
 * Runs work on daemon threads named "AsyncTaskRunner", using two executors. A cached pool starts
 * threads as needed for parallel work, and a single-thread executor runs its tasks one at a time
 * in submission order. execute(AsyncCallback) runs doInBackground on the pool and posts the
 * result, or any Throwable including Errors, to the main thread.
 */
package com.library.common.task;

import com.library.common.thread.ThreadDispatcher;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Background work: a shared pool (primary) and one serial thread (secondary, tasks in order). */
public final class AsyncTaskRunner {
    private static final AsyncTaskRunner INSTANCE = new AsyncTaskRunner();
    private static final ThreadFactory THREADS = r -> {
        Thread t = new Thread(r, "AsyncTaskRunner");
        // Daemon threads do not keep the JVM from exiting.
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService POOL = Executors.newCachedThreadPool(THREADS);
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(THREADS);

    public static AsyncTaskRunner getInstance() {
        return INSTANCE;
    }

    public static Executor primary() {
        return POOL;
    }

    public static Executor secondary() {
        return SERIAL;
    }

    public void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void execute(AsyncCallback callback) {
        POOL.execute(() -> {
            try {
                Object result = callback.doInBackground();
                ThreadDispatcher.post(() -> callback.onSuccess(result));
            } catch (Throwable e) {
                ThreadDispatcher.post(() -> callback.onError(e));
            }
        });
    }
}
