/*
 * Dialog click handler that starts the owner's asynchronous batch operation through
 * deleteSelectedAsync, whichever button was pressed.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final BatchOperationHandler owner;

    ConfirmDialogListener(BatchOperationHandler batchOperationHandler) {
        this.owner = batchOperationHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.owner.deleteSelectedAsync();
    }
}
