/*
 * Binds a video row exactly as TopTextBottomImgItem does, only with the news_item_video layout, so
 * that layout needs tvTitle, ivPic and the metadata views.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;

import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

public class VideoItem extends TopTextBottomImgItem implements ItemDelegate {

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_video;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
        super.bind(itemView, news, position, clickHandler);
    }
}
