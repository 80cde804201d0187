package com.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Entity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contact that the detail screens show, loaded as ViewNotificationService loads it: its
 * name, its raw contact with the data rows, and its phone numbers; and an unknown contact comes
 * back as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactLoaderTest {
    /** Contact 7, "Ann", with one raw contact (11) holding a phone number (data row 21) and an e-mail (22). */
    public static class OneContactProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            if (path.equals("/contacts/7")) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("_id", 7L);
                row.put("lookup", "ann");
                row.put("display_name", "Ann");
                row.put("display_name_source", 40);
                row.put("name_raw_contact_id", 11L);
                row.put("photo_id", 0L);
                row.put("starred", 1);
                row.put("is_user_profile", 0);
                add(cursor, projection, row);
            } else if (path.equals("/contacts/7/entities")) {
                add(cursor, projection, data(21L, "vnd.android.cursor.item/phone_v2", "10086"));
                add(cursor, projection, data(22L, "vnd.android.cursor.item/email_v2", "ann@example.com"));
            }
            return cursor;
        }

        private static Map<String, Object> data(long id, String mimeType, String value) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("raw_contact_id", 11L);
            row.put("account_name", "me@example.com");
            row.put("account_type", "com.example");
            row.put("data_id", id);
            row.put("mimetype", mimeType);
            row.put("data1", value);
            row.put("data2", 1);
            return row;
        }

        private static void add(MatrixCursor cursor, String[] projection, Map<String, Object> values) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = values.get(projection[i]);
            }
            cursor.addRow(row);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ContactLoader.Result load(String uri) throws InterruptedException {
        ContactLoader loader = new ContactLoader(RuntimeEnvironment.getApplication(), Uri.parse(uri), true);
        final AtomicReference<ContactLoader.Result> result = new AtomicReference<ContactLoader.Result>();
        loader.registerListener(0, (l, r) -> result.set(r));
        loader.startLoading();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void loadsTheContactWithItsDataRowsAndNumbers() throws Exception {
        Robolectric.setupContentProvider(OneContactProvider.class, "com.android.contacts");
        ContactLoader.Result result = load("content://com.android.contacts/contacts/7");
        assertFalse(result.isNotFound());
        assertFalse(result.isError());
        assertEquals("Ann", result.getDisplayName());
        assertTrue(result.isStarred());
        assertEquals(1, result.getEntities().size());
        Entity entity = result.getEntities().get(0);
        assertEquals("com.example", entity.getEntityValues().getAsString("account_type"));
        assertEquals(2, entity.getSubValues().size());
        assertEquals(Long.valueOf(21L), result.getPhoneNumbers().get("10086"));
        assertEquals(1, result.getPhoneNumbers().size());
        assertTrue(result.getCallLogs().isEmpty());
    }

    @Test
    public void anUnknownContactIsNotFound() throws Exception {
        Robolectric.setupContentProvider(OneContactProvider.class, "com.android.contacts");
        ContactLoader.Result result = load("content://com.android.contacts/contacts/8");
        assertTrue(result.isNotFound());
        assertFalse(result.isError());
    }
}
