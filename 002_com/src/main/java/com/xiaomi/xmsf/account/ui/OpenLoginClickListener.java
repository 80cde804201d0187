/*
 * Switches from registration to login: a click sends the login action restricted to this app's own
 * package, then finishes the registration activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Intent;
import android.view.View;

class OpenLoginClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    OpenLoginClickListener(RegisterAccountActivity object) {
        activity = object;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN");
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        activity.finish();
    }
}
