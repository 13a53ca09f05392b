/*
 * Turns its launch intent into a web view page and then closes. loadIntentUrl takes the URL from
 * the intent data when present, keeping it only if it is http or https. Otherwise it reads the
 * common_extra_key_url extra. It then logs where the URL came from, builds the custom web view and
 * finishes.
 */
package com.elsanor.rr.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.library.common.util.DensityUtils;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.App;
import com.elsanor.rr.d.BaseActivity;

import comyhj.rr.R;

public class WebBrowserActivity extends BaseActivity {

    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so loadIntentUrl reads the new one instead of the first.
        setIntent(intent);
        loadIntentUrl();
    }

    private void loadIntentUrl() {
        Intent intent = getIntent();
        String comeFrom = "";
        boolean outside = false;
        if (intent != null) {
            // An empty data string means an in-app launch; any data means a link from outside.
            if (TextUtils.isEmpty(intent.getDataString())) {
                // app 内部
                url = intent.getStringExtra("common_extra_key_url");
                comeFrom = "inside";
            } else {
                url = intent.getDataString();
                outside = true;
                comeFrom = "outside";
                if (!isWebUrl(url)) {
                    url = null;
                }
            }
        }

        CrashReporter.logEvent("load_web_page",
                "come_from", comeFrom);
        boolean showSwipeRefreshLayout = true;
        // An empty URL becomes null and the swipe refresh is hidden.
        if (TextUtils.isEmpty(url)) {
            url = null;
            showSwipeRefreshLayout = false;
        }
        // The builder gets the application context, so its show adds NEW_TASK to start the page.
        com.thefinestartist.finestwebview.FinestWebView.Builder builder = new CustomFinestWebView.CustomFinestWebViewBuilder(App.getAppContext())
                .comeFromOutside(outside)
                .titleDefaultRes(R.string.web_browser_title)
                .titleSize(DensityUtils.spToPx(this, 19f))
                .toolbarColor(getResources().getColor(R.color.white))
                .titleColorRes(R.color.browser_title_color)
                .showSwipeRefreshLayout(showSwipeRefreshLayout)
                .iconDefaultColorRes(R.color.browser_title_color)
                .urlColorRes(R.color.url_color)
                .showSwipeRefreshLayout(showSwipeRefreshLayout)
                .webViewBuiltInZoomControls(false)
                .stringResCopiedToClipboard(R.string.web_copied_to_clipboard)
                .stringResRefresh(R.string.web_browser_refresh)
                .stringResFind(R.string.web_find)
                .stringResShareVia(R.string.web_browser_share)
                .stringResCopyLink(R.string.web_browser_copy_link)
                .stringResOpenWith(R.string.web_browser_open_with);
        builder.show(url);
        // This activity only launches the page, so it leaves the stack at once.
        finish();
    }

    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected String getPageName() {
        return null;
    }

}
