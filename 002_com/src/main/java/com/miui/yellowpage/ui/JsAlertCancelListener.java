/*
 * Dialog cancel handler that cancels the stored JavaScript result, so backing out of the dialog
 * reports a dismissal to the page.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertCancelListener implements DialogInterface.OnCancelListener {
    final CustomWebChromeClient handler;
    final JsResult jsResult;

    JsAlertCancelListener(CustomWebChromeClient handler, JsResult jsResult) {
        this.handler = handler;
        this.jsResult = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A JsResult has to be answered by confirm or cancel, or the page's script stays blocked.
        this.jsResult.cancel();
    }
}
