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
        webView.loadUrl(url);
        return true;
    }

    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        activity.setProgressBarIndeterminateVisibility(true);
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public void onPageFinished(WebView paramWebView, String paramString) {
        activity.setProgressBarIndeterminateVisibility(false);
        super.onPageFinished(paramWebView, paramString);
        // reaching the charge result page means the payment went through; report it once
        if (!activity.loadFinished) {
            Uri localUri = Uri.parse(paramString);
            if ((localUri != null) && (TextUtils.equals(localUri.getPath(), "/api/bill/informchargeresult.do"))) {
                activity.loadFinished = true;
                activity.startProgressForRecharge(activity.rechargeId, activity.denomination, true);
            }
        }
    }
}
