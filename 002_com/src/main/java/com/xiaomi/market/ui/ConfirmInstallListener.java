/*
 * This dialog listener starts a login through the shared LoginManager. It passes the bottom bar's
 * activity and status listener as they are when the button is pressed.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class ConfirmInstallListener implements DialogInterface.OnClickListener {
    final AppDetailBottomBar bottomBar;

    ConfirmInstallListener(AppDetailBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both fields are read at click time, not at construction, so whatever the bar holds then
        // is used.
        LoginManager.getInstance().login(this.bottomBar.mActivity, this.bottomBar.statusListener);
    }
}
