// Stand-in for YCStateLayout's StateLayoutManager: a frame holding content, loading, empty-data and network-error views, showing one at a time.
package com.ns.yc.ycstatelib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StateLayoutManager {
    private final FrameLayout rootLayout;
    private final View contentView;
    private final View loadingView;
    private final View emptyDataView;
    private final View netWorkErrorView;

    private StateLayoutManager(Builder builder) {
        rootLayout = new FrameLayout(builder.context);
        int height = builder.wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        contentView = addLayout(builder.contentLayoutId, height);
        loadingView = addLayout(builder.loadingLayoutId, height);
        emptyDataView = addLayout(builder.emptyDataLayoutId, height);
        netWorkErrorView = addLayout(builder.netWorkErrorLayoutId, height);
        final OnRetryListener onRetryListener = builder.onRetryListener;
        if (emptyDataView != null && onRetryListener != null) {
            emptyDataView.setOnClickListener(v -> onRetryListener.onRetry());
        }
        final OnNetworkListener onNetworkListener = builder.onNetworkListener;
        if (netWorkErrorView != null && onNetworkListener != null) {
            netWorkErrorView.setOnClickListener(v -> onNetworkListener.onNetwork());
        }
        show(contentView);
    }

    private View addLayout(int layoutId, int height) {
        if (layoutId == 0) {
            return null;
        }
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(layoutId, rootLayout, false);
        rootLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private void show(View shown) {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    public static Builder newBuilder(Context context, boolean wrapContent) {
        return new Builder(context, wrapContent);
    }

    /** The frame that holds the state views; the caller adds it to its own layout. */
    public View getRootLayout() {
        return rootLayout;
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmptyData() {
        show(emptyDataView);
    }

    public void showNetWorkError() {
        show(netWorkErrorView);
    }

    public static class Builder {
        private final Context context;
        private final boolean wrapContent;
        private int contentLayoutId;
        private int loadingLayoutId;
        private int emptyDataLayoutId;
        private int netWorkErrorLayoutId;
        private OnRetryListener onRetryListener;
        private OnNetworkListener onNetworkListener;

        Builder(Context context, boolean wrapContent) {
            this.context = context;
            this.wrapContent = wrapContent;
        }

        public Builder contentView(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder loadingView(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(int layoutId) {
            emptyDataLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorView(int layoutId) {
            netWorkErrorLayoutId = layoutId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public Builder onNetworkListener(OnNetworkListener listener) {
            onNetworkListener = listener;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }
}
