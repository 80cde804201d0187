/*
 * Clears the static InstallHelper.warned flag when a dialog button is clicked.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener {
    ResetFlagClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InstallHelper.warned = false;
    }
}
