/*
 * Binds the footer row of a list to a LoadState: the status and error code choose its text, and a
 * click may ask the action handler to retry. bind does nothing; all work is in bindState.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.util.ApiException;

public class LoadingItem implements ItemDelegate, ItemDelegate.StateBinder {

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_loading;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
    }

    @Override
    public void bindState(View itemView, String type
            , LoadState state
            , ClickHandler.ActionHandler actionHandler) {

        TextView tvLoadState = itemView.findViewById(AppResources.Id.tvLoadState);
        // A null state returns before anything is set, so the text and click listener from an
        // earlier bind stay.
        if (null == state) {
            return;
        }
        // Any status other than 101 or 103 falls through to news_load_pull_up.
        if (state.status == 101) {
            tvLoadState.setText(AppResources.StringRes.news_loading);
        } else if (state.status == 103) {
            if (state.errorCode == ApiException.ERROR_DATA_EMPTY) {
                tvLoadState.setText(AppResources.StringRes.news_load_data_exhaust);
            } else {
                tvLoadState.setText(AppResources.StringRes.news_load_fail_retry);
            }
        } else {
            tvLoadState.setText(AppResources.StringRes.news_load_pull_up);
        }
        // The lambda keeps this state object, so a click checks the error code as it was at bind
        // time.
        itemView.setOnClickListener(view ->
                dispatchRetry(state, actionHandler, type, view));
    }

    // Retries only after a failure with error code 402.
    private static void dispatchRetry(LoadState state
            , ClickHandler.ActionHandler actionHandler
            , String type
            , View view) {
        // Clicks in any other state, including the loading and data-exhausted texts, do nothing; a
        // null handler also does nothing.
        if (state.errorCode == ApiException.ERROR_UNKNOWN && null != actionHandler) {
            actionHandler.onAction(type);
        }
    }

}
