/*
 * Runnable that shows the busy dialog it was built with each time it runs, and changes nothing on
 * the host.
 */
package com.android.mms.ui;

import ixtavex.android.app.BusyDialog;

class ShowDialogRunnable implements Runnable {
    final MessageEditableActivityBase host;
    final BusyDialog dialog;

    ShowDialogRunnable(MessageEditableActivityBase host, BusyDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.show();
    }
}
