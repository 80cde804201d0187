/*
 * For any button it is attached to, this dialog listener asks the shared LoginManager instance to
 * activate the account.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * The bar is kept so the listener is tied to the bottom bar that created it.
     */
    final AppDetailBottomBar bottomBar;

    ConfirmDialogListener(AppDetailBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().activateAccount();
    }
}
