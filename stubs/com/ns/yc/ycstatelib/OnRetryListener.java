// Stand-in for YCStateLayout's OnRetryListener: called when the user taps the empty-data view.
package com.ns.yc.ycstatelib;

public interface OnRetryListener {
    void onRetry();
}
