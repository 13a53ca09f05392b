/*
 * Binds a news row with a title, metadata, a row click and three thumbnails loaded from the first
 * three summary image URLs.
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
 * Needs at least three images. With fewer, all three show the placeholder; any images beyond the
 * third are ignored.
 */
public class TopTextBottomThreeImgItem extends NewsItemHelper implements ItemDelegate {

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_top_text_bottom_three_img;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
        TextView tvTitle = itemView.findViewById(AppResources.Id.tvTitle);
        ImageView ivMenu = itemView.findViewById(AppResources.Id.ivMenu);

        ImageView ivThumb1 = itemView.findViewById(AppResources.Id.ivThumbFirst);
        ImageView ivThumb2 = itemView.findViewById(AppResources.Id.ivThumbSecond);
        ImageView ivThumb3 = itemView.findViewById(AppResources.Id.ivThird);

        tvTitle.setText(news.getTitle());
        bindMeta(itemView, news);

        bindClick(itemView, ivMenu, news, position, clickHandler);

        // All three thumbnails are reset before the size check, so returning early with too few
        // URLs leaves placeholders rather than images from an earlier item in this row.
        for (ImageView thumb : new ImageView[]{ivThumb1, ivThumb2, ivThumb3}) {
            // An image an earlier item still loads into the view is cancelled.
            Glide.with(thumb.getContext()).clear(thumb);
            thumb.setImageResource(AppResources.DrawableRes.bg_placeholder);
        }
        List<String> imageUrls = news.getSummaryImages();
        // Example: two URLs fail the size check, so nothing is loaded; four URLs load indexes 0 to
        // 2.
        if (null == imageUrls || imageUrls.size() < 3) {
            return;
        }
        // Each loadImage also resizes its thumbnail's height to that image's aspect ratio, so the
        // three may end up with different heights.
        loadImage(ivThumb1, news.getType(), imageUrls.get(0));
        loadImage(ivThumb2, news.getType(), imageUrls.get(1));
        loadImage(ivThumb3, news.getType(), imageUrls.get(2));
    }
}
