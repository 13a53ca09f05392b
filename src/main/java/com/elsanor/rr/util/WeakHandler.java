/*
 * Wraps an android.os.Handler so its queue holds only WeakRunnable wrappers, while the real
 * runnables are held strongly in the pending list. A wrapper runs its runnable only if the
 * runnable and the list are still reachable and the runnable is still in the list, removing it
 * first. Each post therefore runs at most once, and clearing the list cancels anything not yet
 * run.
 */
package com.elsanor.rr.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Handler whose queue holds posted runnables only weakly: this object keeps them, so once its
 * owner (and with it this handler) is gone, nothing pending keeps the owner alive or runs.
 */
public class WeakHandler {
    private final Handler handler;
    /**
     * Synchronized because posts may come from other threads while the looper thread removes
     * entries.
     */
    private final List<Runnable> pending = Collections.synchronizedList(new ArrayList<>());

    /**
     * On the main thread.
     */
    public WeakHandler() {
        this(Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean post(Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    /**
     * A null token removes everything pending.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            pending.clear();
        }
    }

    private Runnable wrap(Runnable runnable) {
        // A runnable posted twice is added twice; each run removes one entry, so both posts run.
        pending.add(runnable);
        return new WeakRunnable(runnable, pending);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> target;
        private final WeakReference<List<Runnable>> owner;

        WeakRunnable(Runnable target, List<Runnable> owner) {
            this.target = new WeakReference<>(target);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable runnable = target.get();
            List<Runnable> list = owner.get();
            if (runnable != null && list != null && list.remove(runnable)) {
                runnable.run();
            }
        }
    }
}
