/*
 * Binds a text-only news row: title, metadata through bindMeta, and the row click and menu
 * visibility through bindClick.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

public class TextItem extends NewsItemHelper implements ItemDelegate {
    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_text;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
        // tvTitle and the metadata views must exist in news_item_text; ivMenu may be absent, as
        // bindClick checks it for null.
        TextView tvTitle = itemView.findViewById(AppResources.Id.tvTitle);
        ImageView ivMenu = itemView.findViewById(AppResources.Id.ivMenu);

        tvTitle.setText(news.getTitle());
        bindMeta(itemView, news);
        bindClick(itemView, ivMenu, news, position, clickHandler);
    }
}
