/*
 * Cancel listener for a dialog shown for a WebView JavaScript prompt. Cancelling the dialog, for
 * example with the back key, cancels the stored JsResult, so the page's script gets a negative
 * answer.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsResultCancelListener implements DialogInterface.OnCancelListener {
    final CustomWebChromeClient client;
    final JsResult result;

    JsResultCancelListener(CustomWebChromeClient client, JsResult jsResult) {
        this.client = client;
        this.result = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}
