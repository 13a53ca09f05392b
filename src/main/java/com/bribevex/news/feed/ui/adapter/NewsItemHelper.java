/*
 * Shared binding steps for news row delegates: metadata text views, image loading and row clicks.
 * Subclasses call bindMeta, loadImage and bindClick from their own bind. loadImage sets a
 * placeholder at once and, when Glide delivers, resizes the ImageView's height to the image's
 * aspect ratio at its current width.
 */
package com.bribevex.news.feed.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bribevex.news.feed.AppResources;
import com.bribevex.news.feed.config.ItemDelegate;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;

class NewsItemHelper {

    /**
     * tvSource, tvTag and tvTime are each hidden when their text is null or empty and shown
     * otherwise; visibility is set both ways because row views are bound again for other items.
     */
    void bindMeta(View itemView, NewsSummaryEntity news) {
        TextView tvSource = itemView.findViewById(AppResources.Id.tvSource);
        TextView tvTag = itemView.findViewById(AppResources.Id.tvTag);
        TextView tvTime = itemView.findViewById(AppResources.Id.tvTime);
        if (TextUtils.isEmpty(news.getSource())) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText(news.getSource());
        }

        if (TextUtils.isEmpty(news.getTag())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(news.getTag());
        }

        if (TextUtils.isEmpty(news.getTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(news.getTime());
        }
    }

    void loadImage(ImageView imageView, String type, String imageUrl) {
        // The placeholder is shown at once, so a view that is bound again does not show its
        // previous image while loading. The target is the view's own, so this load cancels one an
        // earlier item still has running on the view.
        imageView.setImageResource(AppResources.DrawableRes.bg_placeholder);
        Glide.with(imageView.getContext())
                .asDrawable()
                .load(imageUrl)
                .placeholder(AppResources.DrawableRes.bg_placeholder)
                .error(AppResources.DrawableRes.bg_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                // Full size, as the height below follows the image's own ratio.
                .override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<ImageView, Drawable>(imageView) {

                    // Clearing the request does not touch the view; the next bind sets the
                    // placeholder itself.
                    @Override
                    protected void onResourceCleared(@androidx.annotation.Nullable Drawable placeholder) {
                    }

                    // A failure leaves the placeholder set at the start of loadImage in place.
                    @Override
                    public void onLoadFailed(@androidx.annotation.Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable
                            , @androidx.annotation.Nullable Transition<? super Drawable> transition) {
                        Log.i("Glide", "onResourceReady--------------------"
                                + "width:" + drawable.getIntrinsicWidth()
                                + " ---- height:" + drawable.getIntrinsicHeight()
                                + " ----imageView width:" + imageView.getWidth());
                        // A view not yet laid out has no width to scale by, so the drawable is
                        // shown as is and the height stays unchanged.
                        if (imageView.getWidth() <= 0) {
                            imageView.setImageDrawable(drawable);
                            return;
                        }
                        // A drawable without an intrinsic size is not shown at all; the
                        // placeholder stays.
                        if (drawable.getIntrinsicHeight() <= 0
                                || drawable.getIntrinsicWidth() <= 0)
                            return;

                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

                        // Keep the image's aspect ratio at the view's current width.
                        int imageWidth = imageView.getWidth();
                        // Example: a 600x400 image in a view 300px wide gives 300 * 400 / 600 =
                        // 200px height; integer division truncates.
                        int imageHeight = imageWidth * drawable.getIntrinsicHeight()
                                / drawable.getIntrinsicWidth();

                        // Changing lp in place and setting it again triggers a new layout with the
                        // new height.
                        if (null != lp) {
                            lp.height = imageHeight;
                            imageView.setLayoutParams(lp);
                        }

                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Replaces any listener from an earlier bind, so the row reports the news and position of its
     * latest bind.
     */
    void bindClick(View itemView, View ivMenu
            , NewsSummaryEntity news
            , int position
            , ItemDelegate.ClickHandler clickHandler) {
        itemView.setOnClickListener(view ->
                dispatchClick(clickHandler, itemView, news, position, view));
        // ivMenu is hidden only when both it and a handler exist; with a null handler its
        // visibility is left as it was.
        if (null != ivMenu && null != clickHandler) {
            ivMenu.setVisibility(View.GONE);
        }
    }

    private static void dispatchClick(ItemDelegate.ClickHandler clickHandler
            , View itemView
            , NewsSummaryEntity news
            , int position
            , View view) {
        // A null handler makes row clicks do nothing.
        if (null != clickHandler) {
            clickHandler.onClick(itemView, news, position);
        }
    }
}
