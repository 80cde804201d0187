/*
 * Keeps the first navigation inside the privacy WebView and hands every later one to other apps.
 * On a load error the WebView switches to the activity's cached page at mCachePath.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyActivity activity;

    private boolean redirected;

    PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.mWebView.loadUrl(activity.mCachePath);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The flag is never reset, so only the first URL stays in the WebView; a second link opens
        // through ACTION_VIEW.
        if (!redirected) {
            redirected = true;
            return false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
