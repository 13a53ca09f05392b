// Stand-in for YCStateLayout's OnNetworkListener: called when the user taps the network-error view.
package com.ns.yc.ycstatelib;

public interface OnNetworkListener {
    void onNetwork();
}
