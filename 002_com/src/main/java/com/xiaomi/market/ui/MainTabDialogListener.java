/*
 * Dialog listener that starts a login from the main tab activity through LoginManager, with no
 * callback, whichever button was pressed.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class MainTabDialogListener implements DialogInterface.OnClickListener {
    final MarketMainTabActivity activity;

    MainTabDialogListener(MarketMainTabActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().login(activity, null);
    }
}
