/*
 * On a click, opens the web view for the activity's SNS account type and account, then finishes
 * the add-account activity right after starting it.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class SnsAddAccountClickListener implements View.OnClickListener {
    final SnsAddAccountActivity activity;

    SnsAddAccountClickListener(SnsAddAccountActivity addAccountActivity) {
        activity = addAccountActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SnsWebViewActivity.start(activity, activity.snsAccountInfo.getType(), activity.mAccount);
        activity.finish();
    }
}
