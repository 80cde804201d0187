package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.android.mms.data.Conversation;
import com.android.mms.data.ThreadStatus;
import com.miui.selterix.R;

/**
 * The conversation list's queries and writes: the thread list into the adapter, the threads with
 * timed messages into ThreadStatus, the message count into the search hint; after a delete the
 * progress dialog goes, the list is read again and the threads left empty are removed.
 */
class ConversationQueryHandler extends AsyncQueryHandler {
    private static final int THREAD_LIST_QUERY_TOKEN = 1701;
    private static final int MESSAGE_LIST_QUERY_TOKEN = 1702;
    private static final int CONVERSATION_LIST_QUERY_TOKEN = 1703;
    private static final int SEARCH_COUNT_QUERY_TOKEN = 1704;
    private static final int BATCH_DELETE_TOKEN = 1801;
    private static final int DELETE_CONVERSATION_TOKEN = 1802;
    private static final int UPDATE_CONVERSATION_TOKEN = 1804;

    final ConversationListFragment2 fragment;

    ConversationQueryHandler(ConversationListFragment2 fragment, ContentResolver resolver) {
        super(resolver);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            cursor.close();
            return;
        }
        switch (token) {
            case THREAD_LIST_QUERY_TOKEN:
                fragment.conversationAdapter.changeCursor(cursor);
                fragment.listView.setEmptyView(null);
                return;
            case MESSAGE_LIST_QUERY_TOKEN:
            case CONVERSATION_LIST_QUERY_TOKEN:
                while (cursor.moveToNext()) {
                    ThreadStatus.add(cursor.getLong(0));
                }
                fragment.conversationAdapter.notifyDataSetChanged();
                break;
            case SEARCH_COUNT_QUERY_TOKEN:
                fragment.searchCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                fragment.searchHintView.setHint(fragment.getResources().getString(R.string.hint_search_sms,
                        fragment.searchCount));
                break;
            default:
                break;
        }
        cursor.close();
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        if (token != BATCH_DELETE_TOKEN && token != DELETE_CONVERSATION_TOKEN) {
            return;
        }
        if (ConversationListFragment2.progressDialog != null) {
            ConversationListFragment2.progressDialog.dismiss();
            ConversationListFragment2.progressDialog = null;
        }
        Conversation.cleanup(fragment.mActivity);
        if (fragment.getActivity() != null) {
            fragment.refreshConversations();
            fragment.mHandler.post(fragment.scrollRunnable);
        }
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        if (token == UPDATE_CONVERSATION_TOKEN && fragment.getActivity() != null) {
            fragment.refreshConversations();
        }
    }
}
