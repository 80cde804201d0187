package com.android.mms.ui;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.android.mms.data.Contact;
import com.miui.selterix.R;

/**
 * The recipients of one message sent to several people (MessageListItem opens it with the
 * message's thread and time): one row per recipient, each with its sending state. The copies of
 * such a message are the thread's SMS rows with that time.
 */
public class MultipleRecipientsConversationDetailsActivity extends ListActivity {
    private static final int TYPE_SENT = 2;
    private static final int TYPE_OUTBOX = 4;
    private static final int TYPE_FAILED = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long threadId = getIntent().getLongExtra("thread_id", 0);
        long timestamp = getIntent().getLongExtra("timestamp", 0);
        setTitle(R.string.group_message);
        Cursor cursor = getContentResolver().query(ixtavex.android.a.q.CONTENT_URI,
                new String[] { "_id", "address", "type" }, "thread_id=? AND date=?",
                new String[] { String.valueOf(threadId), String.valueOf(timestamp) }, "_id");
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[] { "address", "type" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor c, int column) {
                if (column == c.getColumnIndex("address")) {
                    String address = c.getString(column);
                    Contact contact = Contact.get(address);
                    ((TextView) view).setText(contact.isNamed() ? contact.getName() : address);
                } else {
                    int type = c.getInt(column);
                    ((TextView) view).setText(type == TYPE_FAILED ? R.string.mms_recipient_failed
                            : type == TYPE_OUTBOX ? R.string.mms_recipient_sending
                            : type == TYPE_SENT ? R.string.mms_recipient_sent : R.string.message_queued);
                }
                return true;
            }
        });
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (getListAdapter() != null) {
            ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        }
        super.onDestroy();
    }
}
