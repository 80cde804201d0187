/*
 * Dialog button handler for the bottom bar that ignores which button was pressed and asks the
 * shared login manager to start account activation.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class BottomBarLoginDialogCancelListener implements DialogInterface.OnClickListener {
    final AppDetailBottomBar bar;

    BottomBarLoginDialogCancelListener(AppDetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        LoginManager.getInstance().activateAccount();
    }
}
