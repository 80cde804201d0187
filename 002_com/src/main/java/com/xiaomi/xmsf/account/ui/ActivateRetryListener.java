/*
 * Calls ActivateService.startActivateAll with the stored activity and true, whichever button was
 * pressed. AccountUiHelper.showActivationFailure passes it as the positive action of the failure
 * dialog.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.xiaomi.xmsf.account.ActivateService;

final class ActivateRetryListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivateRetryListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        ActivateService.startActivateAll(this.activity, true);
    }
}
