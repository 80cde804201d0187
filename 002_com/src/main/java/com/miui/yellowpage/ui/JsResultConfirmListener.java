/*
 * Button listener that confirms the stored JsResult on any button click, whichever button it is.
 * The WebView page's JavaScript alert or confirm then resolves as accepted.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsResultConfirmListener implements DialogInterface.OnClickListener {
    final CustomWebChromeClient client;
    final JsResult result;

    JsResultConfirmListener(CustomWebChromeClient client, JsResult jsResult) {
        this.client = client;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.result.confirm();
    }
}
