package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel, in the login form's find-password dialog (leaves login) and in the registration error
 * dialog's button row (closes that dialog).
 */
class CancelClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final LoginInputFragment host;
    final RegisterAccountActivity activity;

    CancelClickListener(LoginInputFragment loginInputFragment) {
        this.host = loginInputFragment;
        this.activity = null;
    }

    CancelClickListener(RegisterAccountActivity activity) {
        this.host = null;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The login listener is optional; without one, cancelling has no further effect.
        if (this.host.loginListener != null) {
            this.host.loginListener.onLoginFinished();
        }
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(4);
    }
}
