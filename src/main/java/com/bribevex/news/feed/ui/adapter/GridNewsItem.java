/*
 * Binds a news row whose summary images fill a GridLayout, one inflated news_item_image cell per
 * URL. Title, metadata and row click come from NewsItemHelper; each thumbnail gets its own click
 * listener that reports the image index, and its image is loaded through loadImage.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.util.ScreenUtils;

import java.util.List;

public class GridNewsItem extends NewsItemHelper implements ItemDelegate {

    @Override
    public int getLayoutRes() {
        return AppResources.Layout.news_item_grid;
    }

    @Override
    public void bind(View itemView
            , NewsSummaryEntity news
            , int position, ClickHandler clickHandler) {
        TextView tvTitle = itemView.findViewById(AppResources.Id.tvTitle);
        GridLayout gridLayout = itemView.findViewById(AppResources.Id.gridThumb);
        ImageView ivMenu = itemView.findViewById(AppResources.Id.ivMenu);

        tvTitle.setText(news.getTitle());
        bindMeta(itemView, news);
        bindClick(itemView, ivMenu, news, position, clickHandler);

        List<String> imageUrls = news.getSummaryImages();
        // The grid is cleared first, so binding again neither stacks nor keeps old thumbnails.
        gridLayout.removeAllViews();
        if (null == imageUrls || imageUrls.isEmpty()) {
            return;
        }

        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);

            // Inflated without a parent, so the cell layout's own root params are dropped and the
            // params passed to addView decide its size.
            View imageGroup = LayoutInflater.from(itemView.getContext())
                    .inflate(AppResources.Layout.news_item_image, null);

            bindThumb(itemView
                    , imageGroup
                    , imageUrl
                    , news
                    , position
                    , i
                    , clickHandler);

            // A new params object is made for each cell, since each added view takes its own.
            gridLayout.addView(imageGroup, createThumbLayoutParams());
        }

    }

    // Square cells, three per row across the screen width minus 30dp.
    private GridLayout.LayoutParams createThumbLayoutParams() {
        // Example: on a 1080px wide screen where 30dp is 90px, each cell is (1080 - 90) / 3 =
        // 330px wide and 330px tall, plus a 1dp margin on every side; integer division drops any
        // remainder.
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = (ScreenUtils.getScreenWidth()
                - ScreenUtils.dpToPx(30))
                / 3;

        lp.height = lp.width;
        int margin = ScreenUtils.dpToPx(1);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    private void bindThumb(View itemView, View imageGroup
            , String imageUrl
            , NewsSummaryEntity news
            , int position
            , int index
            , ClickHandler clickHandler) {
        ImageView imageView = imageGroup.findViewById(AppResources.Id.ivThumb);

        // The listener on the thumbnail takes the tap, so tapping an image does not run the row's
        // click listener.
        imageView.setOnClickListener(view ->
                dispatchThumbClick(clickHandler, itemView, news, position, index, view));
        loadImage(imageView, news.getType(), imageUrl);
    }

    private static void dispatchThumbClick(ClickHandler clickHandler
            , View itemView
            , NewsSummaryEntity news
            , int position
            , int index
            , View view) {
        // Only an IndexedClickHandler hears thumbnail taps; a plain ClickHandler or null makes
        // them do nothing.
        if (clickHandler instanceof ClickHandler.IndexedClickHandler) {
            ((ClickHandler.IndexedClickHandler) clickHandler).onClick(itemView
                    , news
                    , position
                    , index);
        }
    }
}
