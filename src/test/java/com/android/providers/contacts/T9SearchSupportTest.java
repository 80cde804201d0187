package com.android.providers.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The T9 engine as its host provider drives it: what typed digits match (word initials, whole
 * words, the pinyin of a Chinese name, digits of the number, narrowed keystroke by keystroke),
 * and how the index follows the provider's changes (a renamed contact, a new number, a new call).
 */
@RunWith(RobolectricTestRunner.class)
public class T9SearchSupportTest {
    private SQLiteDatabase db;

    private void startWith(String... contacts) {
        Context context = RuntimeEnvironment.getApplication();
        db = T9HostProvider.createDatabase(context);
        long phone = T9HostProvider.phoneMimeTypeId(db);
        for (int i = 0; i < contacts.length; i += 2) {
            int id = i / 2 + 1;
            db.execSQL("INSERT INTO view_contacts (_id, display_name) VALUES (?, ?)", new Object[] {id, contacts[i]});
            // Raw contact and data ids differ from the contact id, as they do on a device.
            db.execSQL("INSERT INTO raw_contacts (_id, contact_id) VALUES (?, ?)", new Object[] {id + 10, id});
            db.execSQL("INSERT INTO data (_id, raw_contact_id, mimetype_id, data1) VALUES (?, ?, ?, ?)",
                    new Object[] {id + 20, id + 10, phone, contacts[i + 1]});
        }
        T9HostProvider.startEngine(context, db);
    }

    /** The names (or, for calls of no contact, the numbers) of the rows a query gives. */
    private static List<String> search(String digits) {
        Cursor cursor = T9SearchSupport.getInstance().query(digits, false);
        List<String> names = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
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
        startWith("John Smith", "4401234");
        // The provider's next process: the database exists, so the engine reads its t9_lookup rows.
        T9SearchSupport restarted = new T9SearchSupport();
        restarted.onDatabaseOpen(RuntimeEnvironment.getApplication(), T9HostProvider.helper(), db);
        Cursor cursor = restarted.query("57", false);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("John Smith", cursor.getString(2));
        assertEquals("4401234", cursor.getString(3));
        assertEquals(1, cursor.getLong(1));
        assertEquals(21, cursor.getLong(19));
        cursor.close();
    }

    @Test
    public void indexFollowsRenamesNewNumbersAndCalls() {
        startWith("John Smith", "4401234");
        db.execSQL("UPDATE view_contacts SET display_name='Kate Smith' WHERE _id=1");
        T9SearchSupport.getInstance().onDisplayNameUpdated(1);
        assertEquals(list("Kate Smith"), search("5283"));
        assertEquals(list(), search("5646"));
        Cursor row = T9SearchSupport.getInstance().query("5283", false);
        row.moveToFirst();
        assertEquals(1, row.getLong(1));     // contact id
        assertEquals(21, row.getLong(19));   // data id
        row.close();

        db.execSQL("INSERT INTO data (_id, raw_contact_id, mimetype_id, data1) VALUES (22, 11, ?, '4408642')",
                new Object[] {T9HostProvider.phoneMimeTypeId(db)});
        T9SearchSupport.getInstance().onDataInserted(22, 1, T9HostProvider.phoneMimeTypeId(db), "4408642");
        assertEquals(list("Kate Smith"), search("8642"));

        // The cloud call-log import stores a call and hands it on as it does (CallLogSyncHelper).
        T9SearchSupport.getInstance().onCallLogInserted(7, "13512345678", "13512345678", 3, 0,
                System.currentTimeMillis(), false, 0, 0, null, 0, 1, 70);
        assertEquals(list("13512345678"), search("3512"));
    }
    /** The numbers of the calls that the dialer's call log shows under a filter of its menu. */
    private static List<String> callLog(String filter) {
        Cursor cursor = T9SearchSupport.getInstance().getCallLog(filter);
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
        // A call on each SIM (sim id 1 and 2), as the provider hands them on.
        T9SearchSupport.getInstance().onCallLogInserted(7, "13512345678", "13512345678", 3, 0, now, false, 0, 0, null, 0, 1, 70);
        T9SearchSupport.getInstance().onCallLogInserted(8, "13687654321", "13687654321", 1, 5, now - 1000, false, 0, 0, null, 0, 2, 80);
        assertEquals(list("13687654321"), callLog("simid=2"));
        assertEquals(list("13512345678"), callLog("simid=1"));
        assertEquals(list("13512345678", "13687654321"), callLog(null));

        // Deleting the calls of SIM 1 (the filter's delete) leaves those of SIM 2.
        T9SearchSupport.getInstance().onCallLogDeleted("simid=1", null, new ArrayList<Long>());
        assertEquals(list("13687654321"), callLog(null));
    }
}
