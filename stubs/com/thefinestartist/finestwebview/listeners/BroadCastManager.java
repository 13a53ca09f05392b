// Stand-in for FinestWebView's BroadCastManager: hands the page events of the activity shown for a builder key to that builder's listeners.
package com.thefinestartist.finestwebview.listeners;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class BroadCastManager {
    private static final SparseArray<List<WebViewListener>> sListeners = new SparseArray<>();

    public BroadCastManager(Context context, int key, List<WebViewListener> listeners) {
        synchronized (sListeners) {
            sListeners.put(key, new ArrayList<>(listeners));
        }
    }

    /** The listeners registered for key; empty if none. */
    public static List<WebViewListener> getListeners(int key) {
        synchronized (sListeners) {
            List<WebViewListener> listeners = sListeners.get(key);
            return listeners == null ? new ArrayList<WebViewListener>() : listeners;
        }
    }

    public static void unregister(int key) {
        synchronized (sListeners) {
            sListeners.remove(key);
        }
    }
}
