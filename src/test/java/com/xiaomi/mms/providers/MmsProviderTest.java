package com.xiaomi.mms.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Multimedia messages through the provider's authority: a received message is filed in its
 * sender's thread, its part's data is written and read through the part uri; an ordinary delete
 * keeps the row for sync (hidden), the sync adapter's delete removes it with its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsProviderTest {
    private static final String BASE = "content://com.xiaomi.mms.providers.MmsProvider";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "pdu", "part", "addr", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
    }

    private File partFile(Uri partUri) {
        Cursor c = resolver.query(partUri, new String[] { "_data" }, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        return file;
    }

    private Uri receive() throws Exception {
        ContentValues pdu = new ContentValues();
        pdu.put("addresses", "13800000000");
        pdu.put("sub", "photo");
        pdu.put("m_type", 132);
        Uri message = resolver.insert(Uri.parse(BASE + "/inbox"), pdu);
        assertNotNull(message);
        String id = message.getLastPathSegment();
        ContentValues part = new ContentValues();
        part.put("ct", "image/jpeg");
        Uri partUri = resolver.insert(Uri.parse(BASE + "/" + id + "/part"), part);
        assertNotNull(partUri);
        // (Streams through openFile can't be closed under Robolectric on JDK 17: the part's file
        // is written directly.)
        FileOutputStream out = new FileOutputStream(partFile(partUri));
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        ContentValues addr = new ContentValues();
        addr.put("address", "13800000000");
        addr.put("type", MmsProvider.getAddressType(132));
        assertNotNull(resolver.insert(Uri.parse(BASE + "/" + id + "/addr"), addr));
        return message;
    }

    @Test
    public void aReceivedMessageIsFiledInItsThreadWithItsPartData() throws Exception {
        Uri message = receive();
        Cursor c = resolver.query(Uri.parse(BASE + "/inbox"), new String[] { "_id", "thread_id", "msg_box" }, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertTrue(c.getLong(1) > 0);
        assertEquals(1, c.getInt(2));
        c.close();

        Cursor parts = resolver.query(Uri.parse(BASE + "/" + message.getLastPathSegment() + "/part"),
                new String[] { "_id", "ct" }, null, null, null);
        assertEquals(1, parts.getCount());
        parts.moveToFirst();
        assertEquals("image/jpeg", parts.getString(1));
        assertEquals(3, partFile(Uri.parse(BASE + "/part/" + parts.getLong(0))).length());
        parts.close();

        Cursor from = resolver.query(Uri.parse(BASE + "/" + message.getLastPathSegment() + "/addr"),
                new String[] { "address", "type" }, null, null, null);
        from.moveToFirst();
        assertEquals(137, from.getInt(1));
        from.close();
    }

    @Test
    public void anOrdinaryDeleteKeepsTheRowForSyncAndTheSyncAdapterRemovesItWithItsParts() throws Exception {
        Uri message = receive();
        assertEquals(1, resolver.delete(message, null, null));
        Cursor hidden = resolver.query(Uri.parse(BASE), new String[] { "_id" }, null, null, null);
        assertEquals(0, hidden.getCount());
        hidden.close();
        Uri sync = Uri.parse(BASE).buildUpon().appendQueryParameter("caller_is_syncadapter", "1").build();
        Cursor kept = resolver.query(sync, new String[] { "deleted" }, null, null, null);
        assertEquals(1, kept.getCount());
        kept.moveToFirst();
        assertEquals(1, kept.getInt(0));
        kept.close();

        Cursor part = resolver.query(Uri.parse(BASE + "/" + message.getLastPathSegment() + "/part"),
                new String[] { "_id" }, null, null, null);
        part.moveToFirst();
        File data = partFile(Uri.parse(BASE + "/part/" + part.getLong(0)));
        part.close();
        assertTrue(data.exists());

        assertEquals(1, resolver.delete(sync, "_id=" + message.getLastPathSegment(), null));
        Cursor parts = resolver.query(Uri.parse(BASE + "/part"), new String[] { "_data" }, null, null, null);
        assertEquals(0, parts.getCount());
        parts.close();
        assertFalse(data.exists());
    }
}
