/*
 * Receives a loaded image part, stores it as a part of the current draft message and attaches it,
 * then reports the outcome to the editor with the picture type label.
 */
package com.android.mms.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.util.Log;

import com.android.mms.data.DraftManager;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.MmsException;
import com.miui.selterix.R;

class ImageResizeCallback implements OnDataLoadedListener {
    final AttachmentEditor editor;

    ImageResizeCallback(AttachmentEditor attachmentEditor) {
        this.editor = attachmentEditor;
    }

    @Override
    public void onDataLoaded(PduPart part, boolean isAttachmentMode) {
        // Stays -1 when the draft has no message URI or persisting throws, so the editor is told
        // the attachment failed.
        int result = -1;
        if (part == null) {
            this.editor.handleAttachmentResult(-1, R.string.type_picture);
            return;
        }
        PduPersister resizer = PduPersister.getPduPersister(this.editor.activity);
        DraftManager draftManager = this.editor.activity.getWorkingMessage();
        Uri messageUri = draftManager.getMessageUri(true);
        if (messageUri != null) {
            try {
                // The part is stored under the numeric id parsed from the message URI, linking it
                // to that draft.
                Uri dataUri = resizer.persistPart(part, ContentUris.parseId(messageUri), null);
                result = draftManager.setAttachment(1, dataUri, isAttachmentMode);
                Log.i("AttachmentProcessor", "ResizeImageResultCallback: dataUri=" + dataUri);
            } catch (MmsException e) {
            }
        }
        this.editor.handleAttachmentResult(result, R.string.type_picture);
    }
}
