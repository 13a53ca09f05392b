package com.bribevex.news.feed.util;

import io.reactivex.q;
import io.reactivex.r;

public class AsyncUtils {

    public static void runInBackground(final Runnable runnable) {
        // Exceptions from the runnable propagate out of runTask unchanged.
        q.a(emitter -> runTask(runnable, emitter)).b(io.reactivex.f.a_2.b()).a();
    }

    private static void runTask(final Runnable run, r fce)
            throws Exception {
        run.run();
    }
}
