/*
 * Handles clicks on feed rows, sending both item and child clicks to handleNewsClick. It acts only
 * on rows of the two SDK types whose payload is an IBasicCPUData. If reflection finds a non-empty
 * landing address in field G of the item's inner object a, WebViewActivity opens with title, url
 * and source extras. Otherwise the click is passed to the SDK item's own handleClick. Returning
 * true marks the click as handled, and false leaves it to the feed module.
 */
package com.elsanor.rr.main.news.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.bribevex.news.feed.config.DelegateProvider;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.elsanor.rr.App;
import com.elsanor.rr.a.WebViewActivity;
import com.elsanor.rr.util.ReflectUtils;

public class NewsClickListener implements DelegateProvider.ItemEventListener, DelegateProvider {

    @Override
    public boolean onItemClick(View itemView, NewsSummaryEntity newsSummary, int itemIndex) {
        return handleNewsClick(newsSummary, itemView);
    }

    @Override
    public boolean onItemChildClick(View item, NewsSummaryEntity newsSummary, int itemIndex, int childIndex) {
        return handleNewsClick(newsSummary, item);
    }

    private boolean handleNewsClick(NewsSummaryEntity newsSummary, View view) {

        Object payload = newsSummary.getPayload();
        // These type strings are the ones CpuAdListener in NewsDataSource assigns to the rows it
        // builds.
        if ((TextUtils.equals(newsSummary.getType(), "news_bd_feeds") || TextUtils.equals(newsSummary.getType(), "news_native_sdk"))
                && payload instanceof IBasicCPUData) {

            Object inner = ReflectUtils.getField(payload, "a");
            if (inner != null) {
                Object landing = ReflectUtils.getField(inner, "G");
                if (landing instanceof CharSequence && !TextUtils.isEmpty((CharSequence) landing)) {
                    Intent intent = new Intent(App.getContext(), WebViewActivity.class);
                    intent.putExtra("title", ((IBasicCPUData) payload).getTitle());
                    intent.putExtra("url", ((String) landing));
                    intent.putExtra("source", "source_news");
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(intent);
                    return true;
                }
            }

            ((IBasicCPUData) payload).handleClick(view);
            return true;
        }

        // Rows of other types, or without an SDK payload, are left to the caller.
        return false;
    }
}
