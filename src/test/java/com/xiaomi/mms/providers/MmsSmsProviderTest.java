package com.xiaomi.mms.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.miui.antispam.firewall.BlacklistHelper;

import miui.provider.MmsSmsUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The threads side of the store through its authority: blocked messages as the firewall log
 * reads them (one row per sender), marked read and cleared per sender; the conversation list and
 * a thread's messages (both stores), which leave blocked ones out; private threads apart.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsSmsProviderTest {
    private static final Uri INBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");
    private static final Uri CONVERSATIONS = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The store's helper is one per process and outlives a test: start each test empty.
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses", "private_addresses" }) {
            db.delete(table, null, null);
        }
    }

    private void receive(String address, String body, int blockType) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", System.currentTimeMillis());
        sms.put("disable_merge_local_key", true);
        if (blockType > 0) {
            sms.put("block_type", blockType);
        }
        assertNotNull(resolver.insert(INBOX, sms));
    }

    /** As the firewall tab counts them: unread_count summed over the senders that have some. */
    private int unreadBlocked() {
        Cursor c = resolver.query(MmsSmsUris.BLOCKED_URI, new String[] { "unread_count" }, "unread_count>0", null, null);
        int sum = 0;
        while (c.moveToNext()) {
            sum += c.getInt(0);
        }
        c.close();
        return sum;
    }

    @Test
    public void blockedMessagesAreGroupedBySenderMarkedReadAndClearedPerSender() {
        receive("10086", "spam one", 2);
        receive("10086", "spam two", 2);
        receive("95555", "other spam", 2);
        receive("13800000000", "hello", 0);

        Cursor c = resolver.query(MmsSmsUris.BLOCKED_URI, new String[] { "blocked_threads._id", "address",
                "date", "message_count", "unread_count", "snippet", "snippet_cs" }, null, null, "date DESC");
        assertEquals(2, c.getCount());
        c.close();
        assertEquals(3, unreadBlocked());

        ContentValues read = new ContentValues();
        read.put("read", 1);
        assertEquals(2, resolver.update(BlacklistHelper.getBlockedSmsUri("10086"), read, null, null));
        assertEquals(1, unreadBlocked());

        assertEquals(2, resolver.delete(BlacklistHelper.getBlockedSmsUri("10086"), null, null));
        Cursor left = resolver.query(MmsSmsUris.BLOCKED_URI, new String[] { "address" }, null, null, null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("95555", left.getString(0));
        left.close();
    }

    @Test
    public void conversationListAndThreadMessagesLeaveBlockedOnesOut() {
        receive("13800000000", "hello", 0);
        receive("13800000000", "again", 0);
        receive("10086", "spam", 2);

        Cursor threads = resolver.query(CONVERSATIONS, new String[] { "_id", "message_count", "snippet" },
                null, null, "date DESC");
        assertEquals(1, threads.getCount());
        threads.moveToFirst();
        long threadId = threads.getLong(0);
        assertEquals(2, threads.getInt(1));
        threads.close();

        Cursor messages = resolver.query(Uri.withAppendedPath(CONVERSATIONS, String.valueOf(threadId)),
                new String[] { "body", "transport_type" }, null, null, "date");
        assertEquals(2, messages.getCount());
        messages.moveToFirst();
        assertEquals("sms", messages.getString(1));
        messages.close();

        resolver.delete(Uri.withAppendedPath(CONVERSATIONS, String.valueOf(threadId)), null, null);
        Cursor after = resolver.query(CONVERSATIONS, new String[] { "_id" }, "message_count>0", null, null);
        assertEquals(0, after.getCount());
        after.close();
    }

    /** A conversation screen's list: both stores' messages under its projection, oldest first. */
    @Test
    public void aThreadsMessagesComeFromBothStoresOldestFirst() {
        receive("13800000000", "text", 0);
        Cursor threads = resolver.query(CONVERSATIONS, new String[] { "_id" }, null, null, null);
        threads.moveToFirst();
        long threadId = threads.getLong(0);
        threads.close();
        ContentValues mms = new ContentValues();
        mms.put("thread_id", threadId);
        mms.put("date", System.currentTimeMillis() / 1000 - 60); // a minute before the SMS
        mms.put("date_ms_part", 250);
        mms.put("sub", "picture");
        mms.put("m_type", 132);
        assertNotNull(resolver.insert(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/inbox"), mms));

        Uri thread = Uri.withAppendedPath(CONVERSATIONS, String.valueOf(threadId));
        String[] projection = { "transport_type", "_id", "body", "date", "sub", "msg_box", "date", "date_ms_part" };
        Cursor c = resolver.query(thread, projection, null, null, null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("mms", c.getString(0));
        assertEquals("picture", c.getString(4));
        assertEquals(1, c.getInt(5));
        assertEquals(250, c.getInt(7));
        c.moveToNext();
        assertEquals("sms", c.getString(0));
        assertEquals("text", c.getString(2));
        c.close();

        Cursor newest = resolver.query(thread.buildUpon().appendQueryParameter("limit", "1,-1").build(),
                projection, null, null, null);
        assertEquals(1, newest.getCount());
        newest.moveToFirst();
        assertEquals("sms", newest.getString(0));
        newest.close();
    }

    /** The timed messages whose time passed unsent (the expired-timed-messages screen's query). */
    @Test
    public void expiredTimedMessagesAreTheDueOnesStillWaiting() {
        long now = System.currentTimeMillis();
        Uri outbox = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/outbox");
        for (long timed : new long[] { now - 60000L, now + 60000L }) {
            ContentValues sms = new ContentValues();
            sms.put("address", "13800000000");
            sms.put("body", "timed " + timed);
            sms.put("timed", timed);
            sms.put("disable_merge_local_key", true);
            assertNotNull(resolver.insert(outbox, sms));
        }
        Cursor c = resolver.query(Uri.withAppendedPath(MmsSmsUris.EXPIRED_URI, String.valueOf(now)),
                new String[] { "transport_type", "body" }, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("timed " + (now - 60000L), c.getString(1));
        c.close();
    }

    @Test
    public void privateConversationsAreListedApartByPrivacyFlag() {
        receive("13800000000", "public", 0);
        receive("13900000000", "secret", 0);
        ContentValues address = new ContentValues();
        address.put("address", "139-0000-0000");
        assertNotNull(resolver.insert(miui.provider.PrivateAddressesContract.CONTENT_URI, address));

        Cursor priv = resolver.query(CONVERSATIONS.buildUpon().appendQueryParameter("privacy_flag", "1").build(),
                new String[] { "snippet" }, null, null, null);
        assertEquals(1, priv.getCount());
        priv.moveToFirst();
        assertEquals("secret", priv.getString(0));
        priv.close();
        Cursor pub = resolver.query(CONVERSATIONS.buildUpon().appendQueryParameter("privacy_flag", "0").build(),
                new String[] { "snippet" }, null, null, null);
        assertEquals(1, pub.getCount());
        pub.moveToFirst();
        assertEquals("public", pub.getString(0));
        pub.close();
        // The search field's hint counts the messages of the list it searches.
        receive("13800000000", "public again", 0);
        Uri searchCount = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/searchCount");
        Cursor all = resolver.query(searchCount.buildUpon().appendQueryParameter("privacy_flag", "0").build(), null, null, null, null);
        all.moveToFirst();
        assertEquals(2, all.getInt(0));
        all.close();
        Cursor secret = resolver.query(searchCount.buildUpon().appendQueryParameter("privacy_flag", "1").build(), null, null, null, null);
        secret.moveToFirst();
        assertEquals(1, secret.getInt(0));
        secret.close();
    }
}
