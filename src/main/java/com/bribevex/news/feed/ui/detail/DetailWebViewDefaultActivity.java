/*
 * Opens one item's content in a WebView. It is started through start with "title" and "content"
 * extras. onCreate reads both once: the title goes to the window, and the content is loaded as a
 * network address when it is one, or rendered as inline HTML otherwise.
 */
package com.bribevex.news.feed.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bribevex.news.feed.R;

/**
 * Shows an item's content in a WebView: a web address is opened, anything else is shown as HTML.
 */
public class DetailWebViewDefaultActivity extends AppCompatActivity {

    /**
     * Both values travel as intent extras, so a recreated activity reads the same title and
     * content again.
     */
    public static void start(Activity activity, String title, String content) {
        activity.startActivity(new Intent(activity, DetailWebViewDefaultActivity.class)
                .putExtra("title", title)
                .putExtra("content", content));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_web);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wvDetail);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String content = getIntent().getStringExtra("content");
        // isNetworkUrl accepts only http and https addresses. A null content fails this test and
        // falls to the HTML branch.
        if (URLUtil.isNetworkUrl(content)) {
            webView.loadUrl(content);
        } else {
            // Null content becomes an empty page rather than being passed to the WebView. The base
            // URL is null, so the HTML has no origin for relative links.
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }
}
