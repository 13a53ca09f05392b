/*
 * Shows a list of image urls full screen, one per page, starting at a chosen index. start packs
 * the list and index as extras. onCreate reads them back and gives the pager an adapter whose
 * pages are plain ImageViews loaded with Glide.
 */
package com.bribevex.news.feed.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bribevex.news.feed.R;

import java.util.ArrayList;

/**
 * Pages through the given images, one per page, starting at the given index.
 */
public class DetailPictureDefaultActivity extends AppCompatActivity {

    /**
     * The extra keys "images" and "index" must match the reads in onCreate.
     */
    public static void start(Activity activity, ArrayList<String> images, int index) {
        activity.startActivity(new Intent(activity, DetailPictureDefaultActivity.class)
                .putStringArrayListExtra("images", images)
                .putExtra("index", index));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_picture);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager pager = findViewById(R.id.vpPictures);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing images extra means zero pages, so instantiateItem, which reads the
                // list, is never reached.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, since instantiateItem returns
                // that view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Glide.with(imageView) scopes the load to the lifecycle of the activity or
                // fragment holding the view.
                Glide.with(imageView).load(images.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view of a page leaving the pager's kept range. Returning to that
                // page builds and loads a new view.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the pager has pages to move to. A missing index extra opens the
        // first image.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
