/*
 * Whenever the activation dialog is dismissed, by any button or otherwise, asks the owning
 * fragment to refresh its find-device state.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class ActivationDismissListener implements DialogInterface.OnDismissListener {
    final ActivateCheckListener owner;

    ActivationDismissListener(ActivateCheckListener ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onDismiss(DialogInterface dialogParams) {
        owner.fragment.updateFindDeviceState();
    }
}
