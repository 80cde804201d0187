/*
 * Dialog click handler that only dismisses the dialog, whatever button was pressed; the stored
 * attachment editor is not read here.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final AttachmentEditor owner;

    DismissDialogListener3(AttachmentEditor attachmentEditor) {
        super();
        this.owner = attachmentEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
