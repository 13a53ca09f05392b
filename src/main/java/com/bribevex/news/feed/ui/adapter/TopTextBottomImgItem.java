/*
 * Binds a news row with a title, one image in ivPic, metadata and a row click; VideoItem reuses
 * this binding with its own layout.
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

public class TopTextBottomImgItem extends NewsItemHelper implements ItemDelegate {

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_top_text_bottom_img;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
        TextView tvTitle = itemView.findViewById(AppResources.Id.tvTitle);
        ImageView ivMenu = itemView.findViewById(AppResources.Id.ivMenu);
        ImageView ivThumb = itemView.findViewById(AppResources.Id.ivPic);

        tvTitle.setText(news.getTitle());

        // An image an earlier item still loads into the view is cancelled.
        Glide.with(ivThumb.getContext()).clear(ivThumb);
        // The placeholder comes first, so a news item without images never shows the image of an
        // item this row held before; only the first URL is loaded.
        ivThumb.setImageResource(AppResources.DrawableRes.bg_placeholder);
        List<String> imageUrls = news.getSummaryImages();
        if (null != imageUrls && !imageUrls.isEmpty()) {
            loadImage(ivThumb, news.getType(), imageUrls.get(0));
        }
        bindMeta(itemView, news);
        // bindClick sets the row listener last and hides ivMenu when a handler is given.
        bindClick(itemView, ivMenu, news, position, clickHandler);
    }
}
