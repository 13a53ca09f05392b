/*
 * Keeps one process-wide LoadingListener in a lazily created singleton. getInstance builds the
 * instance on first use under a class lock, and setListener stores the listener on it, replacing
 * any earlier one.
 */
package com.bribevex.news.feed.ui.weidget.loading;

public class LoadingListenerHolder {
    private static boolean initialized = false;
    private LoadingListener listener;

    private LoadingListenerHolder() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance is built, and the
     * inner check stops two threads that both saw null from each creating one; instance is
     * volatile, so other threads see the fully built object.
     */
    public static LoadingListenerHolder getInstance() {
        if (LoadingListenerHolder.instance == null) {
            synchronized (LoadingListenerHolder.class) {
                if (LoadingListenerHolder.instance == null) {
                    LoadingListenerHolder.instance = new LoadingListenerHolder();
                }
            }
        }
        return LoadingListenerHolder.instance;
    }

    public static void setListener(LoadingListener listener) {
        getInstance().listener = listener;
    }

    public static volatile LoadingListenerHolder instance;

    /**
     * Has no methods, so any class can serve as a listener.
     */
    public interface LoadingListener {
    }
}
