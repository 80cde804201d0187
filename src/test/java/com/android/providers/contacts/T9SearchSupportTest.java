package com.android.providers.contacts;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The T9 engine as the platform contacts provider (the stubs' stand-in) drives it: what typed
 * digits match (word initials, whole words, the pinyin of a Chinese name, digits of the number,
 * narrowed keystroke by keystroke), and how the index follows the provider's changes (a renamed
 * contact, a new number, a new call), written through the content resolver as the app writes.
 */
@RunWith(RobolectricTestRunner.class)
public class T9SearchSupportTest {
    private static final Uri CALLS = Uri.parse("content://call_log/calls");

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static Uri addRow(Uri rawContact, String mimeType, String value) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", ContentUris.parseId(rawContact));
        values.put("mimetype", mimeType);
        values.put("data1", value);
        return resolver().insert(Uri.parse("content://com.android.contacts/data"), values);
    }

    /** A contact with its name and number; the number's data row. */
    private static Uri addContact(String name, String number) {
        Uri rawContact = resolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues());
        addRow(rawContact, "vnd.android.cursor.item/name", name);
        return addRow(rawContact, "vnd.android.cursor.item/phone_v2", number);
    }

    private static long addCall(String number, int type, long date, int simId) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", type);
        values.put("date", date);
        values.put("duration", 0);
        values.put("simid", simId);
        return ContentUris.parseId(resolver().insert(CALLS, values));
    }

    private static void startWith(String... contacts) {
        for (int i = 0; i < contacts.length; i += 2) {
            addContact(contacts[i], contacts[i + 1]);
        }
    }

    /**
     * The names (or, for calls of no contact, the numbers) of the matches a query gives; the
     * dialer's three rows for the digits (contact ids -7, -6, -9) follow them.
     */
    private static List<String> search(String digits) {
        Cursor cursor = resolver().query(Uri.parse("content://com.android.contacts/search_t9/" + digits), null, null, null, null);
        List<String> names = new ArrayList<String>();
        try {
            while (cursor.moveToNext() && cursor.getPosition() < cursor.getCount() - 3) {
                names.add(cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static List<String> list(String... names) {
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            result.add(name);
        }
        return result;
    }

    @Test
    public void digitsMatchInitialsWordsAndNumbers() {
        startWith("John Smith", "4401234", "Mary Ann", "4407777", "\u5f20\u4e09", "4405555");
        assertEquals(list("John Smith"), search("57"));      // J S
        assertEquals(list("John Smith"), search("76484"));   // Smith
        assertEquals(list("Mary Ann"), search("6279266"));   // Mary Ann, across the two words
        assertEquals(list("Mary Ann"), search("7777"));      // digits of the number
        assertEquals(list("\u5f20\u4e09"), search("97"));  // Zhang San: initials of the pinyin
        assertEquals(list("\u5f20\u4e09"), search("94264726"));
        assertEquals(list(), search("59"));
        // Typed one key at a time, each query narrows the one before it.
        search("6");
        search("62");
        assertEquals(list("Mary Ann"), search("627"));
        assertEquals(list(), search("6278"));
    }

    @Test
    public void aRestartedProviderLoadsTheIndexThatItsDatabaseKeeps() {
        long phone = ContentUris.parseId(addContact("John Smith", "4401234"));
        // The provider's next process: the database exists, so the engine reads its t9_lookup rows.
        ContactsDatabaseHelper helper = ContactsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        T9SearchSupport restarted = new T9SearchSupport();
        restarted.onDatabaseOpen(RuntimeEnvironment.getApplication(), helper, helper.getWritableDatabase());
        Cursor cursor = restarted.query("57", false);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("John Smith", cursor.getString(2));
        assertEquals("4401234", cursor.getString(3));
        assertEquals(1, cursor.getLong(1));
        assertEquals(phone, cursor.getLong(19));
        cursor.close();
    }

    @Test
    public void everySearchThatWaitsForTheLoadGetsItsAnswer() throws Exception {
        addContact("John Smith", "4401234");
        ContactsDatabaseHelper helper = ContactsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        final T9SearchSupport restarted = new T9SearchSupport();
        final Cursor[] answers = new Cursor[2];
        Thread search = new Thread() {
            @Override
            public void run() {
                answers[0] = restarted.query("57", false);
            }
        };
        Thread calls = new Thread() {
            @Override
            public void run() {
                answers[1] = restarted.getCallLog(null);
            }
        };
        search.setDaemon(true);
        calls.setDaemon(true);
        search.start();
        calls.start();
        while (search.getState() != Thread.State.WAITING || calls.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        restarted.onDatabaseOpen(RuntimeEnvironment.getApplication(), helper, helper.getWritableDatabase());
        search.join(10000);
        calls.join(10000);
        assertEquals(Thread.State.TERMINATED, search.getState());
        assertEquals(Thread.State.TERMINATED, calls.getState());
        assertEquals(1, answers[0].getCount());
        answers[0].close();
        answers[1].close();
    }

    @Test
    public void aSearchThatWaitsForTheLoadGetsItsAnswerWhenARebuildLoadsTheIndex() throws Exception {
        addContact("John Smith", "4401234");
        final T9SearchSupport restarted = new T9SearchSupport();
        final Cursor[] answer = new Cursor[1];
        Thread search = new Thread() {
            @Override
            public void run() {
                answer[0] = restarted.query("57", false);
            }
        };
        search.setDaemon(true);
        search.start();
        while (search.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        ContactsDatabaseHelper helper = ContactsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        synchronized (restarted) {
            // The load's thread starts; the rebuild ends before that thread takes the lock.
            restarted.onDatabaseOpen(RuntimeEnvironment.getApplication(), helper, helper.getWritableDatabase());
            restarted.rebuild();
        }
        search.join(10000);
        assertEquals(Thread.State.TERMINATED, search.getState());
        assertEquals(1, answer[0].getCount());
        answer[0].close();
    }

    @Test
    public void indexFollowsRenamesNewNumbersAndCalls() {
        Uri phone = addContact("John Smith", "4401234");
        ContentValues rename = new ContentValues();
        rename.put("data1", "Kate Smith");
        assertEquals(1, resolver().update(Uri.parse("content://com.android.contacts/data"), rename, "mimetype=?",
                new String[] {"vnd.android.cursor.item/name"}));
        assertEquals(list("Kate Smith"), search("5283"));
        assertEquals(list(), search("5646"));
        Cursor row = resolver().query(Uri.parse("content://com.android.contacts/search_t9/5283"), null, null, null, null);
        row.moveToFirst();
        assertEquals(1, row.getLong(1));     // contact id
        assertEquals(ContentUris.parseId(phone), row.getLong(19));   // data id
        row.close();

        addRow(Uri.parse("content://com.android.contacts/raw_contacts/1"), "vnd.android.cursor.item/phone_v2", "4408642");
        assertEquals(list("Kate Smith"), search("8642"));

        addCall("13512345678", 3, System.currentTimeMillis(), 1);
        assertEquals(list("13512345678"), search("3512"));
    }
    /** The numbers of the calls that the dialer's call log shows under a filter of its menu. */
    private static List<String> callLog(String filter) {
        Cursor cursor = resolver().query(Uri.parse("content://com.android.contacts/search_t9"), null, filter, null, null);
        List<String> numbers = new ArrayList<String>();
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(3));
        }
        cursor.close();
        return numbers;
    }

    @Test
    public void theDualSimFilterListsAndDeletesTheCallsOfOneSim() {
        startWith("John Smith", "4401234");
        long now = System.currentTimeMillis();
        addCall("13512345678", 3, now, 1);
        addCall("13687654321", 1, now - 1000, 2);
        assertEquals(list("13687654321"), callLog("simid=2"));
        assertEquals(list("13512345678"), callLog("simid=1"));
        assertEquals(list("13512345678", "13687654321"), callLog(null));

        // Deleting the calls of SIM 1 (the filter's delete) leaves those of SIM 2.
        resolver().delete(CALLS, "simid=1", null);
        assertEquals(list("13687654321"), callLog(null));
    }
}
