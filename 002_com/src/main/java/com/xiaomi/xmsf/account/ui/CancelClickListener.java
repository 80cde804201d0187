/*
 * On click, tells the host fragment's loginListener that login finished. The listener is read at
 * click time, and if it is null the click has no effect here.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LoginInputFragment host;

    CancelClickListener(LoginInputFragment loginInputFragment) {
        this.host = loginInputFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.host.loginListener != null) {
            this.host.loginListener.onLoginFinished();
        }
    }
}
