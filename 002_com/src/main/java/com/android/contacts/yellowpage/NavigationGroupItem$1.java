package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.DialogInterface;

import miui.provider.yellowpage.utils.AccountHelper;

/**
 * The positive button of the login notice: starts adding an account, with the given action to run
 * after the login.
 */
class NavigationGroupItem$1 implements DialogInterface.OnClickListener {
    final Activity val$activity;
    final String val$loginAction;

    NavigationGroupItem$1(Activity activity, String loginAction) {
        this.val$activity = activity;
        this.val$loginAction = loginAction;
    }

    public void onClick(DialogInterface dialog, int which) {
        AccountHelper.addAccount2(this.val$activity, this.val$loginAction, null);
    }
}
