// Stand-in for AwesomeWebView (com.wuadam.awesomewebview): its Builder collects the options the app
// sets and show(url) opens AwesomeWebViewActivity on that url.
package com.wuadam.awesomewebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AwesomeWebView {

    public static class Builder {

        private final Context context;
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, AwesomeWebViewActivity.class);
        }

        public Builder backPressToClose(boolean backPressToClose) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_BACK_PRESS_TO_CLOSE, backPressToClose);
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_SHOW_URL, showUrl);
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_STATUS_BAR_COLOR, context.getResources().getColor(colorRes));
            return this;
        }

        public Builder theme(int theme) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_THEME, theme);
            return this;
        }

        public Builder titleColor(int color) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_TITLE_COLOR, color);
            return this;
        }

        public Builder toolbarColor(int color) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder webViewCookieEnabled(boolean webViewCookieEnabled) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_COOKIE_ENABLED, webViewCookieEnabled);
            return this;
        }

        public void show(String url) {
            intent.putExtra(AwesomeWebViewActivity.EXTRA_URL, url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
