/*
 * On confirm, opens DeviceImportFragment for the account chosen through AccountSelectListener and
 * the contact count read by ConnectDeviceTask, then dismisses the dialog. A null account is passed
 * on as is.
 */
package com.miui.transfer.ui;

import android.content.DialogInterface;

import com.miui.transfer.util.TransferUtils;

class ImportConfirmListener implements DialogInterface.OnClickListener {

    final DeviceListFragment listFragment;

    ImportConfirmListener(DeviceListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        DeviceImportFragment importFragment = new DeviceImportFragment(listFragment.account, listFragment.pendingImportCount);
        TransferUtils.addFragment(listFragment.getFragmentManager(), "DEVICE_IMPORT_FRAGMENT", importFragment);
        dialog.dismiss();
    }
}
