/*
 * Cancels the connect dialog and closes the shared connection through the static
 * ConnectionManager, the same call ConnectDeviceTask makes when it is cancelled.
 */
package com.miui.transfer.ui;

import android.content.DialogInterface;

import com.miui.transfer.connection.ConnectionManager;

class CancelConnectDialogListener implements DialogInterface.OnClickListener {

    final DeviceListFragment listFragment;

    CancelConnectDialogListener(DeviceListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ConnectionManager.closeConnection();
    }
}
