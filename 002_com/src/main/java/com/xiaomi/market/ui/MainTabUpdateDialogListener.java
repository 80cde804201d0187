/*
 * When the dialog's button is pressed, cancels login through the shared LoginManager; neither the
 * dialog nor the button id is consulted.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class MainTabUpdateDialogListener implements DialogInterface.OnClickListener{
    final MarketMainTabActivity activity;

    MainTabUpdateDialogListener(MarketMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().cancelLogin();
    }
}
