/*
 * Click handler that removes managed dialog 4 from the registration activity, so a later
 * showDialog builds it again.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    CancelDialogClickListener(RegisterAccountActivity regActivity) {
        activity = regActivity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(4);
    }
}
