package com.android.mms.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message sent to several people lists its recipients, as MessageListItem opens it: the copies
 * of the message in the thread with the message's time.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleRecipientsConversationDetailsActivityTest {
    private static final Uri OUTBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/outbox");

    private long copy(Application app, String address, long threadId, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        if (threadId > 0) {
            values.put("thread_id", threadId);
        } else {
            values.put("addresses", "5551111;5552222");
        }
        values.put("body", "to both");
        values.put("date", date);
        values.put("disable_merge_local_key", true);
        Uri uri = app.getContentResolver().insert(OUTBOX, values);
        Cursor c = app.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null);
        c.moveToFirst();
        long thread = c.getLong(0);
        c.close();
        return thread;
    }

    @Test
    public void eachRecipientOfTheMessageIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        long date = 1700000000000L;
        long thread = copy(app, "5551111", 0, date);
        copy(app, "5552222", thread, date);
        copy(app, "5553333", thread, date + 60000);

        Intent intent = new Intent(app, MultipleRecipientsConversationDetailsActivity.class)
                .putExtra("timestamp", date).putExtra("timed_value", 0L).putExtra("thread_id", thread);
        MultipleRecipientsConversationDetailsActivity activity =
                Robolectric.buildActivity(MultipleRecipientsConversationDetailsActivity.class, intent).setup().get();
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());
    }
}
