package com.miui.yellowpage.utils;

import android.app.Dialog;
import android.view.View;

/**
 * The SIM 2 icon of the two-SIM dialog (its positive choice): closes the dialog and reports slot 1.
 */
class DialogPositiveListener implements View.OnClickListener {
    private final DownloadListener listener;
    private final Dialog dialog;

    DialogPositiveListener(DownloadListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.listener.onProgress(1);
    }
}
