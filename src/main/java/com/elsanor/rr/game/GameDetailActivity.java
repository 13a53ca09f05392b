/*
 * Hosts an HTML game in a WebView and answers the page's reward requests back in script. start
 * puts the page address in an Intent extra, and onCreate builds the WebView, loads that address
 * and observes the view model. Page script calls nextLevel, moreGames or resurrection on the "app"
 * bridge. Each call hops to the main thread and stores an action key in GameDetailViewModel. That
 * LiveData then drives onActionChanged, which calls the page's onEncourageSuccess. onDestroy
 * detaches and destroys the WebView and drops any pending bridge work.
 */
package com.elsanor.rr.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.library.common.AppLogger;
import com.elsanor.rr.App;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.GameDetailBinding;
import com.elsanor.rr.util.WeakHandler;

import comyhj.rr.R;

public class GameDetailActivity extends BaseActivity {
    private static final String TAG = "GameDetailActivity";
    private GameDetailBinding mBinding;
    private GameDetailViewModel mViewModel;
    private WebView mWebView;
    private WeakHandler mHandler;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("intent_detail_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_detail);
        mViewModel = ViewModelProviders.of(this).get(GameDetailViewModel.class);
        // Bound to the main looper, so runnables posted from the bridge's thread run on the UI
        // thread.
        mHandler = new WeakHandler(Looper.getMainLooper());
        setupViews();
        // Must come after setupViews, because mWebView only exists once setupViews has built it.
        mWebView.loadUrl(getIntent().getStringExtra("intent_detail_url"));
        observeAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView was added to its container in code, so it is removed from its parent before
        // being destroyed. The field is then nulled.
        if (mWebView != null) {
            // remove
            View parent = (View) mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            // clear up
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mHandler != null) {
            // A null token removes every pending runnable, so no queued bridge request runs after
            // the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void setupViews() {
        // Created in code and added to webContainer rather than inflated, which is why onDestroy
        // has to take it out of its parent itself.
        mWebView = new WebView(App.getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBinding.webContainer.addView(mWebView);
        configureWebView(mWebView);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "app", e.g. app.nextLevel(). Only annotated public methods are reachable.
        mWebView.addJavascriptInterface(this, "app");

        mBinding.btnBack.setOnClickListener(this::onBackClicked);
        mBinding.btnReload.setOnClickListener(this::reloadPage);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void reloadPage(View v) {
        mWebView.reload();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // The game page needs script and DOM storage. The mixed-content setting is applied only
        // from Lollipop, the first level that has it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets the WebView load followed links itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AppLogger.log(TAG, "progress = " + newProgress);
            }
        });
    }

    private void observeAction() {
        mViewModel.getActionLiveData().observe(this, this::onActionChanged);
    }

    /**
     * Converts the stored key to the page's callback argument, e.g. "next_level" becomes
     * "nextLevel" and "more_games" becomes "moreGames". Any other non-empty key falls through to
     * "resurrection". An empty or null key is logged and nothing is sent.
     */
    private void onActionChanged(String action) {
        if (TextUtils.isEmpty(action)) {
            AppLogger.log(TAG, "obsAction action is empty");
            return;
        }
        AppLogger.log(TAG, "obsAction action = " + action);
        String realAction = "resurrection";
        switch (action) {
            case "more_games":
                realAction = "moreGames";
                break;
            case "next_level":
                realAction = "nextLevel";
                break;
            case "resurrection":
                realAction = "resurrection";
                break;
        }
        // evaluateJavascript has to run on the main thread, which holds here because LiveData
        // calls observers there. The null callback discards the script's return value.
        mWebView.evaluateJavascript("onEncourageSuccess('" + realAction + "')", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void requestNextLevel() {
        mViewModel.setAction("next_level");
    }

    @JavascriptInterface
    public void nextLevel() {
        runOnMainThread(this::requestNextLevel);
    }

    private void requestMoreGames() {
        mViewModel.setAction("more_games");
    }

    @JavascriptInterface
    public void moreGames() {
        runOnMainThread(this::requestMoreGames);
    }

    private void requestResurrection() {
        mViewModel.setAction("resurrection");
    }

    @JavascriptInterface
    public void resurrection() {
        runOnMainThread(this::requestResurrection);
    }

    /**
     * Runs the task at once when already on the main looper and otherwise posts it to mHandler.
     * This matters because setAction uses setValue, which must run on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
