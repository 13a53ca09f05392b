/*
 * Runs a Runnable on the RxJava io scheduler by wrapping it in a Single. The call returns at once
 * without waiting for the Runnable to finish.
 */
package com.bribevex.news.feed.util;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

public class AsyncUtils {

    public static void runInBackground(final Runnable runnable) {
        Single.create(emitter -> runTask(runnable, emitter)).subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runTask(final Runnable run, SingleEmitter emitter)
            throws Exception {
        run.run();
    }
}
