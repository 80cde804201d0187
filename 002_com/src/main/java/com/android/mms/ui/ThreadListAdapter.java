package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.google.android.mms.MmsException;

/**
 * The bookmarks: the messages kept (locked) in any conversation, newest first, each row its text
 * and time. Unbookmarking a message unlocks it.
 */
class ThreadListAdapter extends CursorAdapter {
    private final QueryHandler queryHandler;

    ThreadListAdapter(Context context) {
        super(context, null, 0);
        queryHandler = new QueryHandler(this, context);
    }

    void startQuery() {
        queryHandler.cancelOperation(0);
        queryHandler.startQuery(0, null, ixtavex.android.a.q.CONTENT_URI, null, "locked=1", null, "date DESC");
    }

    /** The message of a row, or null when the row cannot be read as one. */
    MessageItem getMessageItem(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return new MessageItem(mContext, "sms", cursor, new ColumnsMap(cursor), false);
        } catch (MmsException e) {
            return null;
        }
    }

    /** The user confirmed taking the bookmark off the message. */
    void onConfirmed(MessageItem item) {
        ContentValues values = new ContentValues(1);
        values.put("locked", 0);
        queryHandler.startUpdate(1, null, ContentUris.withAppendedId(ixtavex.android.a.q.CONTENT_URI, item.getMsgId()),
                values, null, null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow("body")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                MessageUtils.formatTime(context, cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
    }

    private static class QueryHandler extends AsyncQueryHandler {
        private final ThreadListAdapter adapter;

        QueryHandler(ThreadListAdapter adapter, Context context) {
            super(context.getContentResolver());
            this.adapter = adapter;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            adapter.changeCursor(cursor);
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            adapter.startQuery();
        }
    }
}
