/*
 * Passes every click on the view it is attached to straight to the owning activity's startAction
 * method.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class AccountActionListener implements View.OnClickListener {
    final SnsAccountActivity activity;

    AccountActionListener(SnsAccountActivity snsActivity) {
        activity = snsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startAction();
    }
}
