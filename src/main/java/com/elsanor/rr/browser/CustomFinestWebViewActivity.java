/*
 * Adds an address bar to FinestWebView's browser screen after the base has built it. The bar's go
 * action turns the typed text into a URL through toUrl and loads it in the same WebView. toUrl
 * chooses between a direct http(s) address, a bare host with a known suffix, and a search.
 */
package com.elsanor.rr.browser;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elsanor.rr.util.DomainSuffixChecker;
import com.elsanor.rr.util.KeyboardUtils;
import com.elsanor.rr.util.SearchUtils;
import com.elsanor.rr.util.UrlUtils;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import comyhj.rr.R;

/**
 * The privacy browser: FinestWebView's screen with an address bar under its header. What is typed
 * there opens as a web address when it looks like one, else as a search.
 */
public class CustomFinestWebViewActivity extends FinestWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base creates webView and swipeRefreshLayout, which are used
        // below.
        super.onCreate(savedInstanceState);
        // No builder: the base has already finished.
        if (webView == null) {
            return;
        }
        EditText address = new EditText(this);
        address.setSingleLine();
        address.setHint(R.string.web_browser_address_hint);
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // Shows a Go key on the keyboard; pressing it fires the editor action listener.
        address.setImeOptions(EditorInfo.IME_ACTION_GO);
        address.setOnEditorActionListener((v, actionId, event) -> {
            String url = toUrl(v.getText().toString().trim());
            // Empty input gives null, so the page stays as it is and the keyboard stays up.
            if (url != null) {
                webView.loadUrl(url);
                KeyboardUtils.hideSoftKeyboard(v);
            }
            // Returning true consumes the action, so no default handling follows.
            return true;
        });
        ((ViewGroup) swipeRefreshLayout.getParent()).addView(address, 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * An http(s) address as is; a bare address with a known domain suffix over http; anything
     * else as a search. Empty input gives null.
     */
    static String toUrl(String input) {
        // The caller trims first, so input made only of spaces also ends here.
        if (input.isEmpty()) {
            return null;
        }
        if (UrlUtils.isHttpUrl(input)) {
            return input;
        }
        // A scheme is added so Uri parses the input as an authority; for example "example.com/a"
        // gives the host "example.com".
        String host = Uri.parse("http://" + input).getHost();
        if (UrlUtils.isWebUrl(input) && host != null && DomainSuffixChecker.hasKnownSuffix(host)) {
            return "http://" + input;
        }
        // Encoded so spaces and symbols stay within one query value; "a b" becomes "a%20b".
        return SearchUtils.buildSearchUrl(Uri.encode(input));
    }
}
