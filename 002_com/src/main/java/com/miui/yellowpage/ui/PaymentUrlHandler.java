/*
 * On any message, builds the payment page URL by joining the base URL and the UTF-8 form-encoded
 * parameters with a question mark, then loads and logs it.
 */
package com.miui.yellowpage.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import normerio.miui.provider.yellowpage.utils.Log;

import org.apache.http.client.utils.URLEncodedUtils;

class PaymentUrlHandler extends Handler {
    final WebPayFragment this$0;
    final String val$baseUrl;
    final List val$params;

    PaymentUrlHandler(WebPayFragment webPayFragment, String str, List list) {
        this.this$0 = webPayFragment;
        this.val$baseUrl = str;
        this.val$params = list;
    }

    @Override
    public void handleMessage(Message msg) {
        // A base of /pay with the pairs a=1 and b=x y gives /pay?a=1&b=x+y.
        String url = String.format("%s?%s", new Object[]{this.val$baseUrl, URLEncodedUtils.format(this.val$params, "UTF-8")});
        this.this$0.loadUrl(url);
        Log.d("MiShopWebPayFragment", "The payment url is " + url);
    }
}
