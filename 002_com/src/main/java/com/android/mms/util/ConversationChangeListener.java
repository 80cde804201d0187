package com.android.mms.util;

/** Told when the messages of a thread (or, with allMessages, of every thread) change. */
public interface ConversationChangeListener {
    void onConversationChanged(long threadId, boolean allMessages);
}
