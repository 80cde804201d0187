/*
 * Runnable that toggles the subject editor on the attachment editor's activity when it runs.
 */
package com.android.mms.ui;

class DeferredUpdateRunnable implements Runnable {
    final AttachmentEditor owner;

    DeferredUpdateRunnable(AttachmentEditor attachmentEditor) {
        super();

        this.owner = attachmentEditor;
    }

    @Override
    public void run() {
        owner.activity.toggleSubjectEditor();
    }
}
