/*
 * Keeps every link clicked in the FAQ page inside the same WebView, so no outside browser is
 * opened.
 */
package com.miui.mihome;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FaqWebViewClient extends WebViewClient {
    final MiHomeFAQActivity activity;

    FaqWebViewClient(MiHomeFAQActivity faqActivity) {
        this.activity = faqActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
