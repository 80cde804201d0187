/*
 * Click handler that opens the account website through the helper, with the registration activity
 * as the context.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

class HelpClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    HelpClickListener(RegisterAccountActivity regActivity) {
        activity = regActivity;
    }

    @Override
    public void onClick(View view) {
        XiaomiAccountHelper.openWebsite(activity);
    }
}
