/*
 * Keeps navigation inside the pay tool's WebView, shows the activity's indeterminate progress
 * while a page loads, and starts recharge progress once the charge-result page is reached.
 */
package com.xiaomi.xmsf.payment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaytoolWebClient extends WebViewClient {

    final PaytoolWebActivity activity;

    PaytoolWebClient(PaytoolWebActivity paytoolWebActivity){
        this.activity=paytoolWebActivity;
    }
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL in the same view and returning true keeps links from being handed to
        // another app.
        webView.loadUrl(url);
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.setProgressBarIndeterminateVisibility(true);
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        activity.setProgressBarIndeterminateVisibility(false);
        super.onPageFinished(view, url);
        // reaching the charge result page means the payment went through; report it once
        if (!activity.loadFinished) {
            Uri uri = Uri.parse(url);
            // Only the path is compared, so the match holds whatever the host or query string.
            if ((uri != null) && (TextUtils.equals(uri.getPath(), "/api/bill/informchargeresult.do"))) {
                activity.loadFinished = true;
                activity.startProgressForRecharge(activity.rechargeId, activity.denomination, true);
            }
        }
    }
}
