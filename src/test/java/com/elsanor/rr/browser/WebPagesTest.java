/*
 * Checks the app's web pages under Robolectric. The privacy policy link on the start screen opens
 * WebViewActivity, and WebBrowserActivity accepts outside VIEW links and hands them to
 * CustomFinestWebViewActivity. findWebView searches a window's view tree for the WebView, so its
 * loaded URL and its SwipeRefreshLayout parent can be checked.
 */
package com.elsanor.rr.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elsanor.rr.a.StartActivity;
import com.elsanor.rr.a.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import comyhj.rr.R;

/** Job 7: the web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webViewActivityShowsItsTitleAndUrl() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The tap starts WebViewActivity; that started intent is used to build the page.
        start.findViewById(R.id.tv_privacy_policy).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals(start.getString(R.string.splash_desc_privacy_policy),
                ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // ShadowWebView records the last URL passed to loadUrl.
        assertEquals("https://policy.example/agreement/app/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void privacyBrowserHandsALinkToItsWebViewWhichShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/guide"));
        // An https VIEW link resolves to WebBrowserActivity, so the app is offered as a handler
        // for such links.
        assertEquals(WebBrowserActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, link).setup().get();
        // The browser activity only hands the link on and finishes during setup.
        assertTrue(browser.isFinishing());
        Intent handed = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomFinestWebViewActivity.class.getName(), handed.getComponent().getClassName());

        CustomFinestWebViewActivity web = Robolectric.buildActivity(CustomFinestWebViewActivity.class, handed).setup().get();
        WebView webView = findWebView(web.getWindow().getDecorView());
        assertEquals("https://docs.example/guide", shadowOf(webView).getLastLoadedUrl());
        // Pull-to-refresh is on for a web page.
        assertTrue(((SwipeRefreshLayout) webView.getParent()).isEnabled());
    }

    @Test
    public void privacyBrowserDropsOutsideLinksThatAreNotWeb() {
        Application app = RuntimeEnvironment.getApplication();
        // A file: link is still handed on, but the web view loads nothing and refresh stays off.
        Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/secret.html"))).setup();
        CustomFinestWebViewActivity web = Robolectric.buildActivity(CustomFinestWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = findWebView(web.getWindow().getDecorView());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertFalse(((SwipeRefreshLayout) webView.getParent()).isEnabled());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none. For a leaf view, the instanceof check in the loop condition gives zero iterations.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
