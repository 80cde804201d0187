/*
 * Dialog button handler for the comments screen that ignores which button was pressed and asks the
 * shared login manager to start account activation.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class CommentLogoutDialogListener implements DialogInterface.OnClickListener {
    final AppCommentsActivity activity;

    CommentLogoutDialogListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        LoginManager.getInstance().activateAccount();
    }
}
