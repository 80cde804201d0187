/*
 * Routes taps on the conversation list. Position 0 hands the header view and root view to the host
 * activity, which starts search in privacy mode and begins selection mode otherwise. The last
 * position is ignored, and every other row opens its thread through ComposeMessageRouterActivity.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.mms.data.Conversation;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationListFragment2 fragment;

    ConversationItemClickListener(ConversationListFragment2 conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The cast depends on the host: the activity is taken as PrivateConversationListActivity
        // in privacy mode and as MmsTabActivity otherwise.
        if (position == 0) {
            if (this.fragment.privacyMode) {
                ((PrivateConversationListActivity) this.fragment.mActivity).startSearch(this.fragment.searchHeaderView, this.fragment.mRootView);
            } else {
                ((MmsTabActivity) this.fragment.mActivity).beginSelectionMode(this.fragment.searchHeaderView, this.fragment.mRootView);
            }
        } else if (position != this.fragment.listView.getAdapter().getCount() - 1) {
            // Only rows between the first and the last reach this point; for example, with 10
            // adapter items, positions 1 to 8 open a thread and position 9 does nothing.
            Cursor cursor = (Cursor) this.fragment.listView.getItemAtPosition(position);
            // The thread id comes from a Conversation built from the row's cursor, not from the id
            // argument.
            long threadId = Conversation.fromCursor(this.fragment.mActivity, cursor).getThreadId();
            Log.d("ConversationFragment", "onListItemClick: pos=" + position + ", view=" + v + ", tid=" + threadId);
            Intent intent = ComposeMessageRouterActivity.createIntent(this.fragment.mActivity, threadId);
            this.fragment.startActivity(intent);
        }
    }
}
