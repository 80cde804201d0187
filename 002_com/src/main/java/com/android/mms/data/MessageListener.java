package com.android.mms.data;

import android.app.Activity;
import android.net.Uri;

/** What the message being composed tells its screen (MessageEditableActivityBase). */
public interface MessageListener {
    /** The message switched to or from sending through MX. */
    void onMxStateChanged(boolean isMx);

    /** The saved draft changed and the editor should show it again. */
    void onDraftRefresh();

    /** The message changed itself (its type, size or attachments). */
    void onSelfUpdate();

    /** The message was sent or discarded, and the screen may close. */
    void onFinishRequested();

    /** Too many messages wait unsent, so this one was kept as a draft. */
    void onTooManyUnsent();

    /** A picture is ready to be attached, for that subscription. */
    void onInsertPicture(int subscription, Uri uri, boolean broadcast);

    /** The sent message is stored in its thread: the screen may show the conversation's list. */
    void onContactsChanged();

    Activity getActivity();
}
