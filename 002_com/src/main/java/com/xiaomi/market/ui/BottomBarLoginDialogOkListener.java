/*
 * Dialog button handler that starts a login from the bottom bar's activity. It passes the bar's
 * status listener so that listener receives the outcome of the login.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class BottomBarLoginDialogOkListener implements DialogInterface.OnClickListener {
    final AppDetailBottomBar bar;

    BottomBarLoginDialogOkListener(AppDetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        LoginManager.getInstance().login(this.bar.mActivity, this.bar.statusListener);
    }
}
