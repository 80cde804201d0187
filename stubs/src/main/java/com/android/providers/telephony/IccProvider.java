package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's SIM phone book provider (the phone process's IccProvider, authority
 * icc; a device has it, Robolectric has none that runs): the contacts on the SIM card of each slot,
 * content://icc/adn (the first) and content://icc/adn2 (the second), with the columns name, number,
 * emails, anr and _id (the record's place on the card). A record is added with its name under "tag"
 * (or "name"); it is changed by its _id, or else by its old tag and number, to newTag, newNumber,
 * newEmails and newAnr; it is deleted by the caller's where clause over tag, number and _id. A card
 * holds 250 records. The host registers it and puts the contacts of its SIM on the card.
 */
public class IccProvider extends ContentProvider {
    private static final int CAPACITY = 250;
    private static final Map<String, String> COLUMNS = new HashMap<String, String>();

    static {
        COLUMNS.put("name", "tag AS name");
        COLUMNS.put("number", "number");
        COLUMNS.put("emails", "emails");
        COLUMNS.put("anr", "anr");
        COLUMNS.put("_id", "_id");
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY, slot INTEGER, tag TEXT, number TEXT, emails TEXT,"
                    + " anr TEXT)");
        }
        return db;
    }

    /** The card of the path: 0 for adn, 1 for adn2; any other path is none that the phone book has. */
    private static int slot(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if ("adn".equals(first)) {
            return 0;
        } else if ("adn2".equals(first)) {
            return 1;
        }
        throw new IllegalArgumentException("Unknown URL " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("adn");
        builder.setProjectionMap(COLUMNS);
        return builder.query(db(), projection != null ? projection : new String[] {"name", "number", "emails", "anr", "_id"},
                "slot=?", new String[] {String.valueOf(slot(uri))}, null, null, "_id");
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/sim-contact";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int slot = slot(uri);
        if (android.database.DatabaseUtils.queryNumEntries(db(), "adn", "slot=?", new String[] {String.valueOf(slot)})
                >= CAPACITY) {
            return null;
        }
        ContentValues record = new ContentValues();
        record.put("slot", slot);
        record.put("tag", values.containsKey("tag") ? values.getAsString("tag") : values.getAsString("name"));
        record.put("number", values.getAsString("number"));
        record.put("emails", values.getAsString("emails"));
        record.put("anr", values.getAsString("anr"));
        long id = db().insert("adn", null, record);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        int slot = slot(uri);
        ContentValues record = new ContentValues();
        record.put("tag", values.getAsString("newTag"));
        record.put("number", values.getAsString("newNumber"));
        if (values.containsKey("newEmails")) {
            record.put("emails", values.getAsString("newEmails"));
        }
        if (values.containsKey("newAnr")) {
            record.put("anr", values.getAsString("newAnr"));
        }
        int count;
        if (values.getAsLong("_id") != null) {
            count = db().update("adn", record, "slot=? AND _id=?", new String[] {String.valueOf(slot),
                    values.getAsString("_id")});
        } else {
            String tag = values.containsKey("tag") ? values.getAsString("tag") : values.getAsString("name");
            count = db().update("adn", record, "slot=? AND IFNULL(tag, '')=? AND IFNULL(number, '')=?",
                    new String[] {String.valueOf(slot), tag == null ? "" : tag,
                            values.getAsString("number") == null ? "" : values.getAsString("number")});
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int slot = slot(uri);
        String[] where = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        where[where.length - 1] = String.valueOf(slot);
        int count = db().delete("adn", (selection == null ? "" : "(" + selection + ") AND ") + "slot=?", where);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
