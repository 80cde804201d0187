/*
 * When the dialog is dismissed, cancels the notification with the fixed id shown through
 * AccountUiHelper, then resets the activation state in ActivateService.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.xiaomi.xmsf.account.ActivateService;

final class ActivateDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    ActivateDismissListener(Activity ativity) {
        activity = ativity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AccountUiHelper.cancelNotification(activity, 268435457);
        ActivateService.resetActivateState();
    }
}
