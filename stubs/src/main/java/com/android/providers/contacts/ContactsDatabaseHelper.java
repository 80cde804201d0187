package com.android.providers.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the database helper of the platform's contacts provider, in whose process the SIM
 * contacts sync and the T9 index ran; no package registry serves it. It keeps the platform's contact
 * tables (accounts, mime types, contacts, raw contacts, data, groups, sync state, settings) and the
 * calls (which the cloud call-log import fills, the T9 call log reads and the call-log sync binds to its
 * server's records, with its watermarks in account_sync_state), with the views that the
 * stand-in ContactsProvider answers from, in a database of its own (contacts2.db of this app).
 */
public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    private static ContactsDatabaseHelper sInstance;

    public static synchronized ContactsDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactsDatabaseHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The helper of a newly started provider, which getInstance hands on from now. */
    static synchronized ContactsDatabaseHelper newInstance(Context context) {
        sInstance = new ContactsDatabaseHelper(context);
        return sInstance;
    }

    ContactsDatabaseHelper(Context context) {
        super(context, "contacts2.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                + "account_type TEXT, data_set TEXT)");
        db.execSQL("CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT NOT NULL UNIQUE)");
        createCalls(db);
        createContacts(db);
        createAccountSyncState(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            createCalls(db);
        }
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS calls");
            createCalls(db);
            createContacts(db);
        }
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS calls");
            createCalls(db);
            createAccountSyncState(db);
        }
    }

    /** The call-log sync's watermark per account and bind id (the "number"). */
    private static void createAccountSyncState(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account_sync_state (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, number TEXT, water_mark BLOB, UNIQUE(account_name, account_type, number))");
    }

    private static void createCalls(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER, rawid INTEGER DEFAULT 0, countryiso TEXT,"
                + " normalized_number TEXT, matched_number TEXT, simid INTEGER DEFAULT 0, voicemail_uri TEXT,"
                + " firewalltype INTEGER DEFAULT 0, forwarded_call INTEGER DEFAULT 0, cloud_antispam_type INTEGER DEFAULT 0,"
                + " cloud_antispam_type_tag TEXT, number_type INTEGER DEFAULT 0, mark_deleted INTEGER DEFAULT 0,"
                + " name TEXT, numbertype INTEGER, numberlabel TEXT, geocoded_location TEXT, lookup_uri TEXT,"
                + " photo_id INTEGER NOT NULL DEFAULT 0, formatted_number TEXT, is_read INTEGER, presentation INTEGER"
                + " NOT NULL DEFAULT 1, features INTEGER NOT NULL DEFAULT 0, data_usage INTEGER, transcription TEXT,"
                + " source_id TEXT, sync_1 TEXT, my_number TEXT)");
    }

    private static String columns(String prefix, int count, String type) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            sb.append(", ").append(prefix).append(i).append(type);
        }
        return sb.toString();
    }

    private static void createContacts(SQLiteDatabase db) {
        String sync = columns("sync", 4, " TEXT");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER,"
                + " photo_id INTEGER, photo_file_id INTEGER, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL"
                + " DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER, starred INTEGER"
                + " NOT NULL DEFAULT 0, has_phone_number INTEGER NOT NULL DEFAULT 0, lookup TEXT,"
                + " contact_last_updated_timestamp INTEGER)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, version INTEGER NOT NULL"
                + " DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, aggregation_mode"
                + " INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
                + " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER, starred INTEGER NOT NULL"
                + " DEFAULT 0, display_name TEXT, display_name_alt TEXT, display_name_source INTEGER NOT NULL DEFAULT 0,"
                + " phonetic_name TEXT, sort_key TEXT, sort_key_alt TEXT" + sync + ")");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype_id INTEGER NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT"
                + " NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0" + columns("data", 14, " TEXT")
                + ", data15 BLOB" + columns("data_sync", 4, " TEXT") + ")");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type"
                + " TEXT, data_set TEXT, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL"
                + " DEFAULT 0, title TEXT, title_res INTEGER, res_package TEXT, notes TEXT, system_id TEXT, deleted"
                + " INTEGER NOT NULL DEFAULT 0, group_visible INTEGER NOT NULL DEFAULT 0, should_sync INTEGER NOT NULL"
                + " DEFAULT 1, auto_add INTEGER NOT NULL DEFAULT 0, favorites INTEGER NOT NULL DEFAULT 0,"
                + " group_is_read_only INTEGER NOT NULL DEFAULT 0" + sync + ")");
        db.execSQL("CREATE TABLE _sync_state (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT NOT NULL,"
                + " account_type TEXT NOT NULL, data TEXT, UNIQUE(account_name, account_type))");
        db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, data_set TEXT, ungrouped_visible"
                + " INTEGER NOT NULL DEFAULT 0, should_sync INTEGER NOT NULL DEFAULT 1, UNIQUE(account_name,"
                + " account_type))");
        String contact = "contacts._id AS _id, name_raw_contact_id, name.display_name AS display_name,"
                + " name.display_name AS display_name_primary, name.display_name_alt AS display_name_alt,"
                + " name.display_name_source AS display_name_source, name.phonetic_name AS phonetic_name,"
                + " name.sort_key AS sort_key, name.sort_key_alt AS sort_key_alt, contacts.photo_id AS photo_id,"
                + " contacts.photo_file_id AS photo_file_id, CASE WHEN contacts.photo_id > 0 THEN"
                + " 'content://com.android.contacts/contacts/' || contacts._id || '/photo' END AS photo_uri,"
                + " CASE WHEN contacts.photo_id > 0 THEN 'content://com.android.contacts/contacts/' || contacts._id"
                + " || '/photo' END AS photo_thumb_uri, contacts.lookup AS lookup, contacts.starred AS starred,"
                + " contacts.times_contacted AS times_contacted, contacts.last_time_contacted AS last_time_contacted,"
                + " contacts.has_phone_number AS has_phone_number, contacts.custom_ringtone AS custom_ringtone,"
                + " contacts.send_to_voicemail AS send_to_voicemail, 1 AS in_visible_group, 1 AS"
                + " in_default_directory, 0 AS is_user_profile, contacts.contact_last_updated_timestamp AS"
                + " contact_last_updated_timestamp, NULL AS contact_presence, NULL AS contact_chat_capability, NULL AS"
                + " contact_status, NULL AS contact_status_ts, NULL AS contact_status_res_package, NULL AS"
                + " contact_status_label, NULL AS contact_status_icon, (SELECT org.data1 FROM data org JOIN raw_contacts r"
                + " ON r._id = org.raw_contact_id WHERE r.contact_id = contacts._id AND org.mimetype_id = (SELECT _id FROM"
                + " mimetypes WHERE mimetype = 'vnd.android.cursor.item/organization') LIMIT 1) AS company";
        db.execSQL("CREATE VIEW view_contacts AS SELECT " + contact
                + " FROM contacts JOIN raw_contacts name ON name._id = contacts.name_raw_contact_id");
        String rawContact = "raw_contacts.account_name AS account_name, raw_contacts.account_type AS account_type,"
                + " raw_contacts.data_set AS data_set, raw_contacts.sourceid AS sourceid, raw_contacts.version AS"
                + " version, raw_contacts.dirty AS dirty, raw_contacts.deleted AS deleted, raw_contacts.aggregation_mode"
                + " AS aggregation_mode, raw_contacts.sync1 AS sync1, raw_contacts.sync2 AS sync2, raw_contacts.sync3"
                + " AS sync3, raw_contacts.sync4 AS sync4";
        String person = "view_contacts.display_name AS display_name, view_contacts.display_name_primary AS"
                + " display_name_primary, view_contacts.display_name_alt AS display_name_alt,"
                + " view_contacts.display_name_source AS display_name_source, view_contacts.phonetic_name AS"
                + " phonetic_name, view_contacts.sort_key AS sort_key, view_contacts.photo_id AS photo_id,"
                + " view_contacts.photo_uri AS photo_uri, view_contacts.photo_thumb_uri AS photo_thumb_uri,"
                + " view_contacts.lookup AS lookup, IFNULL(view_contacts.starred, raw_contacts.starred) AS starred, view_contacts.times_contacted AS"
                + " times_contacted, view_contacts.last_time_contacted AS last_time_contacted,"
                + " view_contacts.has_phone_number AS has_phone_number, view_contacts.custom_ringtone AS"
                + " custom_ringtone, view_contacts.send_to_voicemail AS send_to_voicemail, 1 AS in_visible_group,"
                + " view_contacts.name_raw_contact_id AS name_raw_contact_id, 0 AS is_user_profile, NULL AS"
                + " contact_presence, NULL AS contact_status, NULL AS mode, NULL AS status, view_contacts.company AS"
                + " company, (SELECT nick.data1 FROM data nick"
                + " JOIN raw_contacts r ON r._id = nick.raw_contact_id WHERE r.contact_id = view_contacts._id AND"
                + " nick.mimetype_id = (SELECT _id FROM mimetypes WHERE mimetype = 'vnd.android.cursor.item/nickname')"
                + " AND nick.data1 != '' LIMIT 1) AS nickname";
        String data = "data._id AS data_id, mimetypes.mimetype AS mimetype, data.is_primary AS is_primary,"
                + " data.is_super_primary AS is_super_primary, data.data_version AS data_version"
                + columns("data.data", 15, "").replaceAll("data\\.data(\\d+)", "data.data$1 AS data$1")
                + columns("data.data_sync", 4, "").replaceAll("data\\.data_sync(\\d+)", "data.data_sync$1 AS data_sync$1")
                + ", (SELECT groups.sourceid FROM groups WHERE mimetypes.mimetype"
                + " = 'vnd.android.cursor.item/group_membership' AND groups._id = data.data1) AS group_sourceid";
        db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, data.raw_contact_id AS raw_contact_id,"
                + " raw_contacts.contact_id AS contact_id, " + data + ", " + rawContact + ", " + person
                + " FROM data JOIN mimetypes ON mimetypes._id = data.mimetype_id JOIN raw_contacts"
                + " ON raw_contacts._id = data.raw_contact_id LEFT JOIN view_contacts"
                + " ON view_contacts._id = raw_contacts.contact_id");
        db.execSQL("CREATE VIEW view_entities AS SELECT raw_contacts._id AS _id, raw_contacts._id AS raw_contact_id,"
                + " raw_contacts.contact_id AS contact_id, " + data + ", " + rawContact + ", " + person
                + " FROM raw_contacts LEFT JOIN data ON data.raw_contact_id = raw_contacts._id LEFT JOIN mimetypes"
                + " ON mimetypes._id = data.mimetype_id LEFT JOIN view_contacts"
                + " ON view_contacts._id = raw_contacts.contact_id");
        db.execSQL("CREATE VIEW view_raw_contacts AS SELECT raw_contacts.*, display_name AS display_name_primary"
                + " FROM raw_contacts");
        String members = "FROM data JOIN raw_contacts ON raw_contacts._id = data.raw_contact_id JOIN contacts ON"
                + " contacts._id = raw_contacts.contact_id WHERE raw_contacts.deleted = 0 AND data.data1 = groups._id"
                + " AND data.mimetype_id = (SELECT _id FROM mimetypes WHERE mimetype"
                + " = 'vnd.android.cursor.item/group_membership')";
        db.execSQL("CREATE VIEW view_groups AS SELECT groups.*, (SELECT COUNT(DISTINCT contacts._id) " + members
                + ") AS summ_count, (SELECT COUNT(DISTINCT contacts._id) " + members
                + " AND contacts.has_phone_number = 1) AS summ_phones FROM groups");
    }

    /** The id of the mime type, which is added when it is not known yet. */
    public long lookupMimeTypeId(String mimeType, SQLiteDatabase db) {
        Cursor cursor = db.query("mimetypes", new String[] {"_id"}, "mimetype=?", new String[] {mimeType},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues(1);
        values.put("mimetype", mimeType);
        return db.insert("mimetypes", null, values);
    }
}
