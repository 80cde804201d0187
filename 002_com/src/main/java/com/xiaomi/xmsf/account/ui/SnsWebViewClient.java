/*
 * Forwards a WebView's page-load events to SnsWebViewActivity and watches each navigation for the
 * bind-finish page, which ends binding and closes the view.
 */
package com.xiaomi.xmsf.account.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.xmsf.account.cloud.CloudHelper;

class SnsWebViewClient extends WebViewClient {
    final SnsWebViewActivity activity;

    SnsWebViewClient(SnsWebViewActivity snsWebViewActivity) {
        this.activity = snsWebViewActivity;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only the paths are compared, so a URL on another host with the same path and extra query
        // parameters also counts as the finish page.
        if (Uri.parse(CloudHelper.snsBindFinishUrl).getPath().equals(Uri.parse(url).getPath())) {
            this.activity.onBindFinished();
            this.activity.closeWebView();
        }
        // The default result still lets the WebView load the URL after the finish page was
        // detected.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        this.activity.onLoadStarted();
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.activity.onLoadFinished();
    }
}
