package com.fenralia.app.model.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's web view. */
public class WebBrowser extends WebView {
    public WebBrowser(Context context, AttributeSet attrs) {
        // Only the attribute constructor, so this view is made by inflating a layout.
        super(context, attrs);
    }

    /** A page's client, which knows the activity and browser it serves. */
    public static class WebClient extends WebViewClient {
        protected final Activity activity;
        protected final WebBrowser browser;

        public WebClient(Activity activity, WebBrowser browser) {
            this.activity = activity;
            this.browser = browser;
        }

        /** A loaded page's cookie is kept (see WebBrowserCookie). */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page that finishes loading, so each loaded url's cookie is kept.
            WebBrowserCookie.saveCookie(view.getContext(), url);
        }
    }
}
