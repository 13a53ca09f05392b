// Stand-in for FinestWebView: its Builder collects the look of the web view screen; the project's builder starts the activity.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinestWebView {

    public static class Builder implements Serializable {
        protected final transient Context context;
        protected transient List<?> listeners = new ArrayList<>();
        protected Integer key;
        protected String url;
        protected String data;

        Integer titleDefaultRes;
        Float titleSize;
        Integer toolbarColor;
        Integer titleColorRes;
        Boolean showSwipeRefreshLayout;
        Integer iconDefaultColorRes;
        Integer urlColorRes;
        Boolean webViewBuiltInZoomControls;
        Integer stringResCopiedToClipboard;
        Integer stringResRefresh;
        Integer stringResFind;
        Integer stringResShareVia;
        Integer stringResCopyLink;
        Integer stringResOpenWith;

        public Builder(Activity activity) {
            this.context = activity;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleDefaultRes(int titleDefaultRes) {
            this.titleDefaultRes = titleDefaultRes;
            return this;
        }

        /** The title's text size in pixels. */
        public Builder titleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder toolbarColor(int color) {
            this.toolbarColor = color;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean showSwipeRefreshLayout) {
            this.showSwipeRefreshLayout = showSwipeRefreshLayout;
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            this.iconDefaultColorRes = colorRes;
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            this.urlColorRes = colorRes;
            return this;
        }

        public Builder webViewBuiltInZoomControls(boolean builtInZoomControls) {
            this.webViewBuiltInZoomControls = builtInZoomControls;
            return this;
        }

        public Builder stringResCopiedToClipboard(int stringRes) {
            this.stringResCopiedToClipboard = stringRes;
            return this;
        }

        public Builder stringResRefresh(int stringRes) {
            this.stringResRefresh = stringRes;
            return this;
        }

        public Builder stringResFind(int stringRes) {
            this.stringResFind = stringRes;
            return this;
        }

        public Builder stringResShareVia(int stringRes) {
            this.stringResShareVia = stringRes;
            return this;
        }

        public Builder stringResCopyLink(int stringRes) {
            this.stringResCopyLink = stringRes;
            return this;
        }

        public Builder stringResOpenWith(int stringRes) {
            this.stringResOpenWith = stringRes;
            return this;
        }

        public void show(String url) {
            // The empty show(url, data) below stores neither url nor data and starts nothing,
            // unlike FinestWebView, whose builder keeps both and opens FinestWebViewActivity with
            // itself as the "builder" extra.
            show(url, null);
        }

        /** Shows url; the project's builder overrides this and starts its own activity. */
        protected void show(String url, String data) {
        }
    }
}
