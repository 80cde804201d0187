/*
 * Dialog listener that logs the user out through LoginManager whichever button fired it; the
 * activity it holds is not used here.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MarketMainTabActivity activity;

    LogoutConfirmListener(MarketMainTabActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().logout();
    }
}
