/*
 * Keeps links inside the pay tool web view, shows the activity's progress bar while a page loads,
 * and starts the recharge progress check when the charge result page has loaded.
 */
package com.xiaomi.xmsf.payment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaytoolWebViewClient extends WebViewClient {
    final PaytoolWebActivity activity;

    PaytoolWebViewClient(PaytoolWebActivity paytoolWebActivity) {
        this.activity = paytoolWebActivity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.setProgressBarVisibility(true);
        super.onPageStarted(view, url, favicon);
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        this.activity.setProgressBarVisibility(false);
        super.onPageFinished(view, url);
        // Check the charge result once, when the charge result page has loaded
        if (!this.activity.loadFinished) {
            Uri uri = Uri.parse(url);
            // Only the path is compared, so any host or query with that path triggers the check.
            if (uri != null && TextUtils.equals(uri.getPath(), "/api/bill/informchargeresult.do")) {
                this.activity.loadFinished = true;
                this.activity.startProgressForRecharge(this.activity.rechargeId, this.activity.denomination, true);
            }
        }
    }
}
