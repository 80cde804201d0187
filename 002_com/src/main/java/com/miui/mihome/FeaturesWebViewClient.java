/*
 * Keeps every link clicked in the features page inside the same WebView, so no outside browser is
 * opened.
 */
package com.miui.mihome;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FeaturesWebViewClient extends WebViewClient {
    final MiHomeFeaturesActivity activity;

    FeaturesWebViewClient(MiHomeFeaturesActivity featuresActivity) {
        this.activity = featuresActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
