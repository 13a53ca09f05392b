// Stand-in for FinestWebView's WebViewListener: told of the pages the web view activity loads.
package com.thefinestartist.finestwebview.listeners;

public abstract class WebViewListener {
    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }
}
