/*
 * Shows a loading, failure or empty state as an icon with a message, and hides itself when there
 * is nothing more to load. setStatus sets the icon, text, clickability and visibility together
 * from one status code. In the failure state, a tap runs retryListener if one is set.
 */
package com.bribevex.news.feed.ui.weidget.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.util.NetworkUtils;

@SuppressLint("ViewConstructor")
public class LoadingStatusView extends LinearLayout implements View.OnClickListener {
    private  ImageView iconView;
    private TextView msgView;
    private Runnable retryListener;

    protected LoadingStatusView(Context context) {
        super(context);
        iconView = new ImageView(context);
        msgView = new TextView(context);
        addView(iconView);
        addView(msgView);
    }

    /**
     * Only the message is hidden or shown; the icon and the view's own visibility are left as they
     * are.
     */
    public void setMsgViewVisibility(boolean visible) {
        msgView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatus(int status) {
        // 仅加载失败时可点击重试
        boolean canClick = false, show = true;
        int icon = AppResources.DrawableRes.loading, msg = AppResources.StringRes.news_loading;
        // Codes outside 1 to 4 keep the defaults: loading icon and text, shown, not clickable.
        switch (status) {
            case 3: // 加载失败
                msg = AppResources.StringRes.news_load_fail_retry;
                icon = AppResources.DrawableRes.icon_failed;
                // Connectivity is checked when the status is set, so a failure with no network
                // shows the no-network text and icon instead of the generic retry ones.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    msg = AppResources.StringRes.news_load_failed_no_network;
                    icon = AppResources.DrawableRes.icon_no_wifi;
                }
                canClick = true;
                break;
            case 1: // 加载中
                msg = AppResources.StringRes.news_loading;
                break;
            case 2: // 没有更多
                show = false;
                break;
            case 4: // 空数据
                msg = AppResources.StringRes.news_load_empty;
                icon = AppResources.DrawableRes.icon_empty;
                break;
        }
        iconView.setImageResource(icon);
        // The listener is replaced on every call, so moving from failure to any other state
        // detaches it.
        setOnClickListener(canClick ? this : null);
        msgView.setText(msg);
        // Status 2 uses GONE, so the view takes no layout space; the icon and text are still
        // updated before it is hidden.
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (retryListener != null) {
            retryListener.run();
        }
    }
}
