/*
 * Reports a media-attachment failure for the attachment editor's activity, choosing messages by
 * error code. Code -4 means a resize failure, -3 an unsupported format and -2 the size limit, each
 * shown in an error dialog. Code -1 shows a short toast instead, and any other code throws. resId
 * names the media label that most of these strings include.
 */
package com.android.mms.ui;

import android.content.res.Resources;
import android.widget.Toast;

import com.miui.selterix.R;

class ShowMediaErrorRunnable implements Runnable {
    final AttachmentEditor owner;

    final int errorCode;
    final int resId;

    ShowMediaErrorRunnable(AttachmentEditor attachmentEditor, int resourceId, int errCode) {
        super();

        this.owner = attachmentEditor;
        this.resId = resourceId;
        this.errorCode = errCode;
    }

    @Override
    public void run() {
        Resources res = owner.activity.getResources();
        // The label is looked up even for -4, whose strings do not use it.
        String mediaItemStr = res.getString(resId);
        String titleString;
        String messageString;

        switch (errorCode) {
            case -4:
                titleString = res.getString(R.string.failed_to_resize_image);
                messageString = res.getString(R.string.resize_image_error_information);
                break;
            case -3:
                titleString = res.getString(R.string.unsupported_media_format, mediaItemStr);
                messageString = res.getString(R.string.select_different_media, mediaItemStr);
                break;
            case -2:
                titleString = res.getString(R.string.exceed_message_size_limitation, mediaItemStr);
                messageString = res.getString(R.string.failed_to_add_media, mediaItemStr);
                break;
            case -1:
                Toast.makeText(
                        owner.activity, res.getString(R.string.failed_to_add_media, mediaItemStr), 0).show();
                // Returning here keeps the error dialog from following the toast.
                return;
            default:
                // Unknown codes throw from run, so the failure lands on whatever thread runs this.
                throw new IllegalArgumentException("unknown error " + errorCode);
        }

        MessageUtils.showErrorDialog(owner.activity, titleString, messageString);
    }
}
