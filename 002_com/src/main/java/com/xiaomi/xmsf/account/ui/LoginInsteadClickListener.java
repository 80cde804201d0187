package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

/**
 * The phone number already has an account: sign in to it instead of registering.
 */
class LoginInsteadClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    LoginInsteadClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(4);
        activity.startActivity(AccountHelper.createBackNavIntent(activity, activity.getIntent(), LoginActivity.class));
        activity.finish();
    }
}
