/*
 * Handles the button of the no-contacts dialog from DeviceImportFragment.showImportResult; a click
 * pops the import screen off the fragment stack.
 */
package com.miui.transfer.ui;

import android.content.DialogInterface;

import com.miui.transfer.util.TransferUtils;

class NoContactsDialogListener implements DialogInterface.OnClickListener {

    final DeviceImportFragment importFragment;

    NoContactsDialogListener(DeviceImportFragment importFragment) {
        this.importFragment = importFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        TransferUtils.popFragment(importFragment.getFragmentManager());
    }
}
