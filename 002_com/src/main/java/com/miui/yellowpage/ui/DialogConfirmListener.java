/*
 * Forwards any click on the dialog to its host's onConfirm, whichever button or dialog produced
 * it.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final DialogHost host;

    DialogConfirmListener(DialogHost dialogHost) {
        this.host = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.host.onConfirm();
    }
}
