/*
 * When the dialog's button is pressed, starts a login from the main tab activity through the
 * shared LoginManager, passing null as the second argument.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class MainTabOkDialogListener implements DialogInterface.OnClickListener {
    final MarketMainTabActivity activity;

    MainTabOkDialogListener(MarketMainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().login(activity, null);
    }
}
