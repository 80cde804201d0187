/*
 * Dialog button handler that confirms the stored JavaScript result, so the page's alert returns
 * once the user presses the button.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final CustomWebChromeClient handler;
    final JsResult jsResult;

    JsAlertConfirmListener(CustomWebChromeClient handler, JsResult jsResult) {
        this.handler = handler;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming answers the pending JsResult and lets the page's script go on.
        this.jsResult.confirm();
    }
}
