package com.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Entity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contact that the detail screens show, loaded as ViewNotificationService loads it from the
 * contacts provider: its name, its raw contact with the data rows, and its phone numbers; and an
 * unknown contact comes back as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactLoaderTest {
    /** Adds a data row to the raw contact, as the editor's save does; its id. */
    public static long addRow(long rawContactId, String mimeType, Object value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimeType);
        if (value instanceof byte[]) {
            values.put("data15", (byte[]) value);
        } else {
            values.put("data1", (String) value);
            if (!mimeType.equals("vnd.android.cursor.item/name")) {
                values.put("data2", 1); // home
            }
        }
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, values));
    }

    /** Adds a contact with a name and a number (its data rows follow each other); its raw contact's id. */
    public static long addContact(String name, String number) {
        long rawContactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(RawContacts.CONTENT_URI, new ContentValues()));
        addRow(rawContactId, "vnd.android.cursor.item/name", name);
        addRow(rawContactId, "vnd.android.cursor.item/phone_v2", number);
        return rawContactId;
    }

    /** Adds "Ann", starred, of the account me@example.com, with a number (10086) and an e-mail; her contact's uri. */
    public static Uri addAnn() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, "me@example.com");
        values.put(RawContacts.ACCOUNT_TYPE, "com.example");
        values.put(RawContacts.STARRED, 1);
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
        addRow(rawContactId, "vnd.android.cursor.item/name", "Ann");
        addRow(rawContactId, "vnd.android.cursor.item/phone_v2", "10086");
        addRow(rawContactId, "vnd.android.cursor.item/email_v2", "ann@example.com");
        Cursor cursor = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
                new String[] {RawContacts.CONTACT_ID}, null, null, null);
        cursor.moveToFirst();
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, cursor.getLong(0));
        cursor.close();
        return contact;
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
        ContactLoader.Result result = load(addAnn().toString());
        assertFalse(result.isNotFound());
        assertFalse(result.isError());
        assertEquals("Ann", result.getDisplayName());
        assertTrue(result.isStarred());
        assertEquals(1, result.getEntities().size());
        Entity entity = result.getEntities().get(0);
        assertEquals("com.example", entity.getEntityValues().getAsString("account_type"));
        assertEquals(3, entity.getSubValues().size());
        assertEquals(Long.valueOf(2L), result.getPhoneNumbers().get("10086"));
        assertEquals(1, result.getPhoneNumbers().size());
        assertTrue(result.getCallLogs().isEmpty());
    }

    @Test
    public void anUnknownContactIsNotFound() throws Exception {
        addAnn();
        ContactLoader.Result result = load("content://com.android.contacts/contacts/8");
        assertTrue(result.isNotFound());
        assertFalse(result.isError());
    }
}
