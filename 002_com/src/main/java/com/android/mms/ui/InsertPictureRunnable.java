/*
 * Marks the attachment editor slot at index as a picture. When asked to attach, it also sets the
 * given image URI on the working message and refreshes the attachment, subject, content and
 * send-button views.
 */
package com.android.mms.ui;

import android.net.Uri;

import com.miui.selterix.R;

class InsertPictureRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    final int index;

    final boolean shouldAttach;

    final Uri uri;

    InsertPictureRunnable(MessageEditableActivityBase activity,
            int index, boolean shouldAttach, Uri uri) {
        this.activity = activity;
        this.index = index;
        this.shouldAttach = shouldAttach;
        this.uri = uri;
    }

    @Override
    public void run() {
        activity.attachmentEditor.setType(index, R.string.type_picture);
        // The type label is set unconditionally, but attaching is skipped if the window is already
        // destroyed or no working message exists, since the refresh calls below use both.
        if (!activity.getWindow().isDestroyed() && shouldAttach
                && activity.workingMessage != null) {
            activity.workingMessage.setAttachment(1, uri, false);
            activity.attachmentView.bindAttachment(activity.workingMessage);
            activity.refreshSubject();
            activity.refreshContent();
            activity.updateSendButtons();
            activity.attachmentEditor.refreshView();
        }
    }
}
