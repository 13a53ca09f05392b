/*
 * Single-page browser. start passes a title and a url; onCreate sets up the toolbar with an up
 * arrow, turns on JavaScript and DOM storage, ties the progress bar to load progress, logs the
 * optional "source" extra and loads the url. Back steps through page history before leaving, and
 * the WebView is destroyed with the activity.
 */
package com.elsanor.rr.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.ToolbarLoadBindingImpl;

import comyhj.rr.R;

/**
 * Shows the page of the "url" extra under the "title" extra; "source" names where it was opened
 * from, for analytics.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Set in onCreate; the back and destroy handlers rely on it already being set.
     */
    private ToolbarLoadBindingImpl binding;

    /**
     * Sets no "source", so a page opened this way logs no event.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.webview_activity);
        binding.toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // Links open in this screen, not in another browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setProgress(newProgress);
                // Hidden once loading reaches 100, and shown again when a new load reports less.
                binding.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String source = getIntent().getStringExtra("source");
        // isEmpty covers both null and the empty string.
        if (!TextUtils.isEmpty(source)) {
            CrashReporter.logEvent("load_web_page", "come_from", source);
        }
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back through visited pages first; the activity closes only from the first page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed here so the WebView's work ends together with the screen.
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "WebViewPage";
    }
}
