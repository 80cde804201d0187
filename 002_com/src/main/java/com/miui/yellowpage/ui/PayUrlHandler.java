/*
 * Handler that, on any message, builds the payment URL from the base URL and the form-encoded
 * params, loads it in the fragment and logs it.
 */
package com.miui.yellowpage.ui;

import miui.provider.yellowpage.utils.YellowPageLogger;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

class PayUrlHandler extends Handler {
    PayUrlHandler(WebPayFragment fragment, String url, List params) {
        this.fragment = fragment;
        this.baseUrl = url;
        this.params = params;
    }

    final WebPayFragment fragment;
    final String baseUrl;
    final List params;

    @Override
    public void handleMessage(Message msg) {
        // For example, with base u and params a=1 and b=x y, the result is u?a=1&b=x+y.
        String url = String.format("%s?%s", this.baseUrl, URLEncodedUtils.format(this.params, "UTF-8"));
        this.fragment.loadUrl(url);
        YellowPageLogger.debug("MiShopWebPayFragment", "The payment url is " + url);
    }
}
