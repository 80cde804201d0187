/*
 * Clears the static InstallHelper.warned flag when a dialog is cancelled.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

final class ResetFlagCancelListener implements DialogInterface.OnCancelListener {
    ResetFlagCancelListener() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        InstallHelper.warned = false;
    }
}
