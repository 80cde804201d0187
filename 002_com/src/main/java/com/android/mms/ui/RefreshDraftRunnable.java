/*
 * Redraws the compose screen from the current working message: content, send buttons, the bound
 * attachment and the attachment editor, in that order.
 */
package com.android.mms.ui;

class RefreshDraftRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    RefreshDraftRunnable(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshContent();
        activity.updateSendButtons();
        activity.attachmentView.bindAttachment(activity.workingMessage);
        activity.attachmentEditor.refreshView();
    }
}
