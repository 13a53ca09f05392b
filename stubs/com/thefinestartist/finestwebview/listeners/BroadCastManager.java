// Stand-in for FinestWebView's BroadCastManager: takes a builder's listeners; the project registers none, so it keeps nothing.
package com.thefinestartist.finestwebview.listeners;

import android.content.Context;

import java.util.List;

public class BroadCastManager {

    /**
     * The empty body registers nothing, unlike FinestWebView, which relays the activity's web
     * events to these listeners.
     */
    public BroadCastManager(Context context, int key, List<?> listeners) {
    }
}
