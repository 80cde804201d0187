package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.AccountManager2;

class MainTabDialogListener implements DialogInterface.OnClickListener {
    final MarketMainTabActivity activity;

    MainTabDialogListener(MarketMainTabActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button starts login; which is not checked and no callback is passed.
        AccountManager2.getInstance().login(activity, null);
    }
}
