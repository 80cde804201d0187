package com.xiaomi.mms.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The message database of the providers: sms and its side tables, the conversation threads (with
 * the cloud sync's state of a sticky thread) and their canonical addresses, the private addresses,
 * the SIM cards that the cloud sync bound, and the multimedia messages (pdu rows with their parts
 * and addresses).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "mmssms.db";
    private static final int DATABASE_VERSION = 3;
    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
                + " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                + " seen INTEGER DEFAULT 0, advanced_seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                + " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0,"
                + " sync_state INTEGER DEFAULT 0, marker INTEGER DEFAULT 0, source TEXT, bind_id INTEGER DEFAULT 0,"
                + " mx_status INTEGER DEFAULT 0, mx_id INTEGER, timed INTEGER DEFAULT 0, account TEXT,"
                + " sim_id INTEGER DEFAULT 0, block_type INTEGER DEFAULT 0, out_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY, date INTEGER, reference_number INTEGER,"
                + " count INTEGER, sequence INTEGER, destination_port INTEGER, address TEXT, pdu TEXT)");
        db.execSQL("CREATE TABLE attachments (sms_id INTEGER, content_url TEXT, offset INTEGER)");
        db.execSQL("CREATE TABLE sr_pending (reference_number INTEGER, action TEXT, data TEXT)");
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                + " message_count INTEGER DEFAULT 0, unread_count INTEGER DEFAULT 0, recipient_ids TEXT,"
                + " snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, type INTEGER DEFAULT 0,"
                + " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0, block_type INTEGER DEFAULT 0,"
                + " stick_time INTEGER DEFAULT 0, sync_state INTEGER DEFAULT 0, source TEXT, marker INTEGER DEFAULT 0)");
        createSimCards(db);
        db.execSQL("CREATE TABLE private_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT,"
                + " deleted INTEGER DEFAULT 0, sync_state INTEGER DEFAULT 0, source TEXT, marker INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                + " date_ms_part INTEGER DEFAULT 0, date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                + " advanced_seen INTEGER DEFAULT 0, text_only INTEGER DEFAULT 0, m_id TEXT, sub TEXT,"
                + " sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER,"
                + " m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER,"
                + " tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER,"
                + " ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0,"
                + " deleted INTEGER DEFAULT 0, sync_state INTEGER DEFAULT 0, file_id TEXT,"
                + " need_download INTEGER DEFAULT 0, preview_type INTEGER DEFAULT 0, snippet TEXT,"
                + " preview_data BLOB, preview_data_ts INTEGER DEFAULT 0, source TEXT, bind_id INTEGER DEFAULT 0, marker INTEGER DEFAULT 0,"
                + " mx_type INTEGER DEFAULT 0, mx_status INTEGER DEFAULT 0, mx_id INTEGER, timed INTEGER DEFAULT 0,"
                + " account TEXT, sim_id INTEGER DEFAULT 0, block_type INTEGER DEFAULT 0, out_time INTEGER DEFAULT 0,"
                + " mx_extension TEXT)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                + " ctt_t TEXT, _data TEXT, text TEXT)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
                + " address TEXT, type INTEGER, charset INTEGER)");
    }

    /** Drops every table that onCreate makes (the import empties the store this way). */
    public void dropTables(SQLiteDatabase db) {
        for (String table : new String[] { "sms", "raw", "attachments", "sr_pending", "canonical_addresses",
                "threads", "private_addresses", "pdu", "part", "addr", "sim_cards" }) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // the cloud sync's state of a (sticky) thread and of a private address, an MX message's extension
            db.execSQL("ALTER TABLE threads ADD COLUMN sync_state INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE threads ADD COLUMN source TEXT");
            db.execSQL("ALTER TABLE threads ADD COLUMN marker INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE private_addresses ADD COLUMN marker INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE pdu ADD COLUMN mx_extension TEXT");
            createSimCards(db);
        }
        if (oldVersion < 3) {
            // the time of an MMS's preview picture
            db.execSQL("ALTER TABLE pdu ADD COLUMN preview_data_ts INTEGER DEFAULT 0");
        }
    }

    /** A SIM card bound for the cloud sync: its number, bind id, SIM id and download markers. */
    private static void createSimCards(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sim_cards (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, bind_id INTEGER,"
                + " sim_id INTEGER DEFAULT 0, marker1 TEXT, marker2 TEXT)");
    }
}
