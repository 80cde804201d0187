/*
 * Installs a loaded draft as the activity's working message, ties it to the current conversation,
 * then refreshes attachments, send buttons, content and subject, and appends a signature when that
 * is wanted.
 */
package com.android.mms.ui;

import com.android.mms.data.DraftManager;
import com.android.mms.data.ResultCallback;

class DraftLoadedCallback implements ResultCallback<DraftManager> {

    final MessageEditableActivityBase activity;

    DraftLoadedCallback(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DraftManager result) {
        boolean appendSignature = activity.shouldLoadDraft();
        activity.workingMessage = result;
        activity.workingMessage.setConversation(activity.conversation);
        // The signature is appended only when shouldLoadDraft held and the draft has no text, so a
        // draft that already has text is left without an appended signature.
        boolean needAppendSignature = activity.workingMessage.hasText() ? false : appendSignature;
        activity.attachmentView.bindAttachment(activity.workingMessage);
        activity.updateSendButtons();
        activity.refreshContent();
        activity.refreshSubject();
        activity.appendSignatureIfNeeded(needAppendSignature);
    }
}
