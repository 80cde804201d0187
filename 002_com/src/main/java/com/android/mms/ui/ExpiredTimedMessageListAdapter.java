package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.android.mms.MmsApp;
import com.google.android.mms.MmsException;
import com.miui.selterix.R;

import java.util.Map;

import miui.provider.MmsSmsUris;

/**
 * The timed messages whose send time passed while they still waited (TimedMessageExpiredActivity's
 * list): each row shows the recipient, the text and the time it was due, with a box that the row's
 * checked state drives (the checked ones are sent now).
 */
class ExpiredTimedMessageListAdapter extends CursorAdapter {
    private static final String TAG = "ExpiredTimedMessageListAdapter";
    private static final int QUERY_TOKEN = 1;

    /** The waiting timed messages due by the time given as the last path segment (ms). */
    static final Uri EXPIRED_MESSAGES_URI = MmsSmsUris.EXPIRED_URI;
    /** The same messages, asked for to decide whether the screen is shown at all. */
    static final Uri EXPIRED_CHECK_URI = MmsSmsUris.EXPIRED_URI;

    final TimedMessageExpiredActivity activity;
    private final ColumnsMap columnsMap = new ColumnsMap();
    private final Map<Long, MessageItem> messageItems = new ExpiredTimedMessageListAdapter$1(this, 10, 1.0f, true);
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    ExpiredTimedMessageListAdapter(TimedMessageExpiredActivity activity) {
        super(activity, null, 0);
        this.activity = activity;
    }

    /** Reads the expired messages in the background; the list takes them when they come. */
    void startQuery() {
        Uri uri = Uri.withAppendedPath(EXPIRED_MESSAGES_URI, Long.toString(MmsApp.getCurrentTime()));
        new QueryHandler().startQuery(QUERY_TOKEN, null, uri, MessageListAdapter.PROJECTION, null, null, null);
    }

    /** A named class: the anonymous one would take the name of ExpiredTimedMessageListAdapter$1. */
    private class QueryHandler extends AsyncQueryHandler {
        QueryHandler() {
            super(activity.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (activity.isFinishing()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            changeCursor(cursor);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        messageItems.clear();
        super.changeCursor(cursor);
    }

    /** The message of the row, or null when there is none. */
    MessageItem getMessageItem(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            return null;
        }
        String type = cursor.getString(columnsMap.transportTypeColumn);
        long id = cursor.getLong(columnsMap.idColumn);
        long key = "mms".equals(type) ? -id : id;
        MessageItem item = messageItems.get(key);
        if (item == null) {
            try {
                item = new MessageItem(activity, type, cursor, columnsMap, false, true, 0);
                messageItems.put(key, item);
            } catch (MmsException e) {
                Log.e(TAG, "unreadable message " + type + " " + id, e);
            }
        }
        return item;
    }

    MessageItem getEntryAt(int position) {
        return position < 0 || position >= getCount() ? null : getMessageItem(position);
    }

    void setCheckedPositions(SparseBooleanArray positions) {
        checkedPositions = positions != null ? positions : new SparseBooleanArray();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.expired_timed_message, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MessageItem item = getMessageItem(cursor.getPosition());
        ((CheckBox) view.findViewById(R.id.timed_checkbox)).setChecked(checkedPositions.get(cursor.getPosition()));
        TextView recipient = (TextView) view.findViewById(R.id.message_sender);
        TextView body = (TextView) view.findViewById(R.id.message_body);
        TextView time = (TextView) view.findViewById(R.id.expired_time);
        if (item == null) {
            recipient.setText(null);
            body.setText(null);
            time.setText(null);
            return;
        }
        recipient.setText(item.getContactName());
        body.setText(item.isMms() && item.getSubject() != null ? item.getSubject() : item.getBody());
        time.setText(MessageUtils.formatTime(context, item.getExtraId()));
    }
}
