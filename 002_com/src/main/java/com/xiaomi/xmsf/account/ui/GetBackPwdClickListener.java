package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

/**
 * The phone number already has an account whose password is lost: open the password recovery page.
 */
class GetBackPwdClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    GetBackPwdClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(4);
        AccountHelper.openBrowser(activity);
    }
}
