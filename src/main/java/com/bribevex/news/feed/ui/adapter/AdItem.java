/*
 * Binds an ad row by putting the entity's native ad view into adLayout, or collapsing adLayout to
 * zero size when there is nothing to show.
 */
package com.bribevex.news.feed.ui.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

public class AdItem implements ItemDelegate {
    /**
     * Both params objects are static and assigned to the adLayout of every bound row.
     */
    private static final LinearLayout.LayoutParams hiddenParams = new LinearLayout.LayoutParams(0, 0);
    private static final LinearLayout.LayoutParams matchWrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_ad;
    }

    @Override
    public void bind(View itemView, NewsSummaryEntity news
            , int position
            , ClickHandler clickHandler) {
        LinearLayout adLayout = itemView.findViewById(AppResources.Id.adLayout);
        View nativeView = news.getView();

        if (nativeView != null) {
            // A view may have only one parent, so the ad view is added only while detached; adding
            // an attached view would throw.
            ViewGroup parent = (ViewGroup) nativeView.getParent();
            if (parent == null) {
                adLayout.removeAllViews();
                adLayout.setLayoutParams(matchWrapParams);
                adLayout.addView(nativeView);
                Log.i("NativeAdViewHolder", "onBindItem: parent == null , nativeView: " + nativeView);
            } else {

                // The ad view is already attached, possibly to this layout: the layout is shown if
                // it holds a child and collapsed otherwise.
                if (adLayout.getChildCount() == 0) {
                    adLayout.setLayoutParams(hiddenParams);
                } else {
                    adLayout.setLayoutParams(matchWrapParams);
                }
                Log.i("NativeAdViewHolder", "onBindItem: parent != null and childCount: " +
                        adLayout.getChildCount());
            }
        } else {
            Log.i("NativeAdViewHolder", "onBindItem: nativeView == null");
            adLayout.setLayoutParams(hiddenParams);
        }
    }
}
