package com.miui.yellowpage.utils;

import android.app.Dialog;
import android.view.View;

/**
 * The SIM 1 icon of the two-SIM dialog (its negative choice): closes the dialog and reports slot 0.
 */
class DialogNegativeListener implements View.OnClickListener {
    private final DownloadListener listener;
    private final Dialog dialog;

    DialogNegativeListener(DownloadListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.listener.onProgress(0);
    }
}
