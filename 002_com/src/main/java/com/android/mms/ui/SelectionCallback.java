/*
 * Single-method callback that receives a ConversationListAdapter when onSelected fires.
 */
package com.android.mms.ui;

public interface SelectionCallback {
    void onSelected(ConversationListAdapter adapter);
}
