/*
 * Opens one article. start passes the title and news id as extras, and onCreate shows the title at
 * once. It then asks a new NewsRepository for the detail and updates the screen from its
 * load-state and detail LiveData, both observed under this activity's lifecycle. The title from
 * the extras stays unless the loaded title is non-empty.
 */
package com.bribevex.news.feed.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.repository.NewsRepository;

/**
 * Shows one article loaded through the configured data source (which must implement
 * DetailDataSource); the content is HTML.
 */
public class DetailNativeDefaultActivity extends AppCompatActivity {

    /**
     * The extra keys "title" and "news_id" must match the reads in onCreate.
     */
    public static void start(Activity activity, String title, String newsId) {
        activity.startActivity(new Intent(activity, DetailNativeDefaultActivity.class)
                .putExtra("title", title)
                .putExtra("news_id", newsId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_native);
        TextView tvTitle = findViewById(R.id.tvDetailTitle);
        TextView tvMeta = findViewById(R.id.tvDetailMeta);
        TextView tvContent = findViewById(R.id.tvDetailContent);
        tvTitle.setText(getIntent().getStringExtra("title"));

        NewsRepository repository = new NewsRepository();
        repository.getLoadState().observe(this, state -> {
            // Only loading and error show text here; on success, the detail observer fills the
            // content.
            if (state.status == 101) {
                tvContent.setText(R.string.news_loading);
            } else if (state.status == 103) {
                tvContent.setText(R.string.news_net_error);
            }
        });
        repository.getNewsDetail().observe(this, detail -> {
            if (!TextUtils.isEmpty(detail.getTitle())) {
                tvTitle.setText(detail.getTitle());
            }
            // Joins source and time with two spaces and trims. Source "A" with time null gives
            // "A"; both null give an empty line.
            String meta = (detail.getSource() == null ? "" : detail.getSource() + "  ")
                    + (detail.getTime() == null ? "" : detail.getTime());
            tvMeta.setText(meta.trim());
            // A null content is shown as empty text rather than passed to fromHtml.
            tvContent.setText(HtmlCompat.fromHtml(detail.getContent() == null ? "" : detail.getContent(),
                    HtmlCompat.FROM_HTML_MODE_COMPACT));
        });
        // Starts the load with the news id from the extras, which is null if the activity was
        // opened without start.
        repository.loadNewsDetail(getIntent().getStringExtra("news_id"));
    }
}
