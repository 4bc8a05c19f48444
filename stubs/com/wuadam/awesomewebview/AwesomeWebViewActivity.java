// Stand-in for AwesomeWebView's AwesomeWebViewActivity (com.wuadam.awesomewebview): a bar with the
// page title (and the url, if asked) above a WebView that loads the url; links open in the same
// WebView. Back goes back in the page history unless backPressToClose was set.
package com.wuadam.awesomewebview;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AwesomeWebViewActivity extends Activity {

    static final String EXTRA_URL = "url";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    static final String EXTRA_TOOLBAR_COLOR = "toolbarColor";
    static final String EXTRA_TITLE_COLOR = "titleColor";
    static final String EXTRA_SHOW_URL = "showUrl";
    static final String EXTRA_BACK_PRESS_TO_CLOSE = "backPressToClose";
    static final String EXTRA_COOKIE_ENABLED = "webViewCookieEnabled";

    private WebView webView;
    private boolean backPressToClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(EXTRA_THEME)) {
            setTheme(extras.getInt(EXTRA_THEME));
        }
        super.onCreate(savedInstanceState);
        if (extras.containsKey(EXTRA_STATUS_BAR_COLOR) && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(extras.getInt(EXTRA_STATUS_BAR_COLOR));
        }
        backPressToClose = extras.getBoolean(EXTRA_BACK_PRESS_TO_CLOSE, false);
        String url = extras.getString(EXTRA_URL);
        int titleColor = extras.getInt(EXTRA_TITLE_COLOR, 0xFF000000);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(extras.getInt(EXTRA_TOOLBAR_COLOR, 0xFFFFFFFF));
        final TextView titleView = new TextView(this);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        bar.addView(titleView);
        final TextView urlView = new TextView(this);
        urlView.setTextColor(titleColor);
        urlView.setSingleLine(true);
        urlView.setText(url);
        urlView.setVisibility(extras.getBoolean(EXTRA_SHOW_URL, true) ? View.VISIBLE : View.GONE);
        bar.addView(urlView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        if (extras.getBoolean(EXTRA_COOKIE_ENABLED, false)) {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                titleView.setText(view.getTitle());
                urlView.setText(pageUrl);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        titleView.setText(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (!backPressToClose && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
