/*
 * Binds a news row with title, metadata, the first summary image in ivPic and a row click handled
 * by NewsItemHelper.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

import java.util.List;

/**
 * Shows only the first summary image. With no images, ivPic keeps the placeholder.
 */
public class LeftTextRightImgItem extends NewsItemHelper implements ItemDelegate {

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_left_text_right_img;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
        TextView tvTitle = itemView.findViewById(AppResources.Id.tvTitle);
        ImageView imageView = itemView.findViewById(AppResources.Id.ivPic);
        ImageView ivMenu = itemView.findViewById(AppResources.Id.ivMenu);

        tvTitle.setText(news.getTitle());
        bindMeta(itemView, news);

        // An image an earlier item still loads into the view is cancelled.
        Glide.with(imageView.getContext()).clear(imageView);
        // The placeholder is set before the URL check, so a row with no images never keeps the
        // picture of an item bound earlier.
        imageView.setImageResource(AppResources.DrawableRes.bg_placeholder);
        List<String> imageUrls = news.getSummaryImages();
        if (null != imageUrls && !imageUrls.isEmpty()) {
            loadImage(imageView, news.getType(), imageUrls.get(0));
        }

        // bindClick sets the row listener and hides ivMenu when a click handler is given.
        bindClick(itemView, ivMenu, news, position, clickHandler);
    }
}
