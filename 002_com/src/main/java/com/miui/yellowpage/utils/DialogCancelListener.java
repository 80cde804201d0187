package com.miui.yellowpage.utils;

import android.content.DialogInterface;

/**
 * Cancelling the two-SIM dialog reports to its listener that no card was chosen.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final DownloadListener listener;

    DialogCancelListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.onCancel();
    }
}
