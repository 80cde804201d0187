/*
 * Serves as the OK-labelled listener when DeviceImportFragment asks whether to cancel an import; a
 * click stops the running import through cancelImport.
 */
package com.miui.transfer.ui;

import android.content.DialogInterface;

class CancelImportDialogListener implements DialogInterface.OnClickListener {

    final DeviceImportFragment importFragment;

    CancelImportDialogListener(DeviceImportFragment importFragment) {
        this.importFragment = importFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        importFragment.cancelImport();
    }
}
