package com.xiaomi.mms.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An SMS inserted through
 * the provider's authority is filed in a thread of its address and read back; a blocked one is
 * seen only through a blocked uri.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsProviderTest {
    private static final Uri INBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");

    @Test
    public void insertedMessagesAreFiledByThreadAndBlockedOnesKeptApart() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The store's helper is one per process and outlives a test: start empty.
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "sms", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "+86 138-0000-0000");
        sms.put("body", "hello");
        sms.put("disable_merge_local_key", true);
        Uri uri = resolver.insert(INBOX, sms);
        assertNotNull(uri);
        ContentValues blocked = new ContentValues(sms);
        blocked.put("body", "spam");
        blocked.put("block_type", 2);
        resolver.insert(INBOX, blocked);

        Cursor c = resolver.query(INBOX, new String[]{"address", "body", "thread_id"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("+8613800000000", c.getString(0));
        assertEquals("hello", c.getString(1));
        c.close();
        Cursor b = resolver.query(INBOX.buildUpon().appendQueryParameter("blocked_flag", "1").build(),
                new String[]{"body"}, null, null, null);
        assertEquals(1, b.getCount());
        b.close();
    }
}
