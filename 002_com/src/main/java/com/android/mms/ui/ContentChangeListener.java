package com.android.mms.ui;

/**
 * Told when the content under a ConversationListAdapter changes.
 */
public interface ContentChangeListener {
    void onContentChanged(ConversationListAdapter adapter);
}
