/*
 * Resets InstallHelper.warned to false when the dialog it is attached to is cancelled.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

final class ClearFlagOnCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        InstallHelper.warned = false;
    }
}
