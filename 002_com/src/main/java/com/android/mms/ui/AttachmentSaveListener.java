/*
 * Handles a dialog button by setting the draft's first attachment to the given URI and name. It
 * then rebinds and refreshes the owning compose screen and the attachment editor.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.net.Uri;

import com.android.mms.data.DraftManager;

class AttachmentSaveListener implements DialogInterface.OnClickListener {
    final AttachmentEditor owner;

    final String name;
    final Uri uri;

    AttachmentSaveListener(AttachmentEditor attachmentEditor, Uri uri, String str) {
        super();

        this.owner = attachmentEditor;
        this.uri = uri;
        this.name = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a working message, no refresh happens and only the dialog is dismissed.
        DraftManager workingMessage = owner.activity.getWorkingMessage();

        if (workingMessage != null) {
            workingMessage.setAttachment(0, uri, true);
            workingMessage.setName(name, false);
            // Each dependent view is refreshed after the draft is updated, so it shows the new
            // attachment and name.
            owner.activity.getAttachmentView().bindAttachment(workingMessage);
            owner.activity.refreshSubject();
            owner.activity.refreshContent();
            owner.activity.updateSendButtons();
            owner.refreshView();
        }

        // The dialog is dismissed in every case, including when there is no draft.
        dialog.dismiss();
    }
}
