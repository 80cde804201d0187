/*
 * Click listener for a dialog on the comments screen. Whichever button is pressed, it asks the
 * LoginManager singleton to cancel login. onClick never reads the stored activity.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class AppCommentsDialogListener implements DialogInterface.OnClickListener {
    final AppCommentsActivity activity;

    AppCommentsDialogListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().cancelLogin();
    }
}
