// Stand-in for FinestWebView's FinestWebViewActivity: a header with title, address and a menu (refresh, find, share, copy link, open with) over a WebView.
package com.thefinestartist.finestwebview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FinestWebViewActivity extends AppCompatActivity {
    protected FinestWebView.Builder builder;
    protected WebView webView;
    protected TextView title;
    protected TextView urlText;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = (FinestWebView.Builder) getIntent().getSerializableExtra("builder");
        if (builder == null) {
            finish();
            return;
        }
        setContentView(createLayout());
        if (builder.url != null) {
            webView.loadUrl(builder.url);
        }
    }

    private View createLayout() {
        float density = getResources().getDisplayMetrics().density;
        int iconColor = builder.iconDefaultColorRes != null ? getResources().getColor(builder.iconDefaultColorRes) : Color.BLACK;
        // The header has only a close icon, the titles and a menu, unlike FinestWebView's
        // activity, which can also show back and forward icons and a progress bar.
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(builder.toolbarColor != null ? builder.toolbarColor : Color.WHITE);
        header.addView(createIcon(android.R.drawable.ic_menu_close_clear_cancel, iconColor, v -> finish()),
                new LinearLayout.LayoutParams((int) (48 * density), (int) (56 * density)));

        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(getString(builder.titleDefaultRes));
        if (builder.titleSize != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleSize);
        }
        title.setTextColor(builder.titleColorRes != null ? getResources().getColor(builder.titleColorRes) : Color.BLACK);
        urlText = new TextView(this);
        urlText.setSingleLine();
        urlText.setEllipsize(TextUtils.TruncateAt.END);
        urlText.setTextColor(builder.urlColorRes != null ? getResources().getColor(builder.urlColorRes) : Color.GRAY);
        urlText.setText(builder.url);
        titles.addView(title);
        titles.addView(urlText);
        header.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(createIcon(android.R.drawable.ic_menu_more, iconColor, this::showMenu),
                new LinearLayout.LayoutParams((int) (48 * density), (int) (56 * density)));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(
                builder.webViewBuiltInZoomControls == null || builder.webViewBuiltInZoomControls);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                urlText.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    title.setText(pageTitle);
                }
            }
        });
        swipeRefreshLayout = new SwipeRefreshLayout(this);
        swipeRefreshLayout.setEnabled(builder.showSwipeRefreshLayout == null || builder.showSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(webView::reload);
        swipeRefreshLayout.addView(webView);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private ImageView createIcon(int iconRes, int color, View.OnClickListener onClick) {
        ImageView icon = new ImageView(this);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setImageResource(iconRes);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        icon.setOnClickListener(onClick);
        return icon;
    }

    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        menu.add(0, 1, 0, getString(builder.stringResRefresh));
        menu.add(0, 2, 1, getString(builder.stringResFind));
        menu.add(0, 3, 2, getString(builder.stringResShareVia));
        menu.add(0, 4, 3, getString(builder.stringResCopyLink));
        menu.add(0, 5, 4, getString(builder.stringResOpenWith));
        popup.setOnMenuItemClickListener(item -> {
            String url = webView.getUrl();
            switch (item.getItemId()) {
                case 1:
                    webView.reload();
                    break;
                case 2:
                    webView.showFindDialog(null, true);
                    break;
                case 3:
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(share, item.getTitle()));
                    break;
                case 4:
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                    Toast.makeText(this, getString(builder.stringResCopiedToClipboard),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    if (url != null) {
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), item.getTitle()));
                    }
                    break;
            }
            return true;
        });
        popup.show();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
