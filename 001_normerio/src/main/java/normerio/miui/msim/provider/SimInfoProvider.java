/*
 * Stores one row per SIM card in a local SQLite table and serves it through content URIs for the
 * whole table or for a single row by id. query runs a strict SQLiteQueryBuilder and then copies
 * the result into an in-memory MatrixCursor so that an empty display name is replaced by the
 * operator name for that row's slot. insert, update and delete write through a shared
 * DatabaseHelper, which opens the database on first use, and they notify observers of
 * TelephonyEx.SimInfo.CONTENT_URI after a change. When the database file is first created on a
 * dual-SIM device, the helper seeds a row for each ready card whose ICC id has not been seen yet.
 */
package normerio.miui.msim.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

import java.util.HashSet;
import java.util.Set;

import ming.annotation.MiuiClassAnnotation;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;

@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Private)
public class SimInfoProvider extends ContentProvider {

    private static final String TAG = "SimInfoProvider";
    private static final boolean DBG = true;
    public static final String AUTHORITY = "msim_telephony";
    private static final String SIMINFO_TABLE = "siminfo";
    private static final String DATABASE_NAME = "siminfo.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Maps incoming URIs to the two codes below; any other URI yields NO_MATCH.
     */
    private static final UriMatcher s_urlMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private DatabaseHelper mOpenHelper;

    private static final int URL_SIMINFO = 798;
    private static final int URL_SIMINFO_ID = 799;

    /**
     * icc_id must be non-null, and slot defaults to -1, the value the display-name fallback treats
     * as having no slot.
     */
    private static final String CREATE_SIMINFO_TABLE =
        "CREATE TABLE siminfo ( _id INTEGER PRIMARY KEY AUTOINCREMENT,display_name TEXT,nubmer TEXT,icc_id TEXT NOT NULL,slot INTEGER DEFAULT -1,data_roaming INTEGER DEFAULT 0);";

    static {
        s_urlMatcher.addURI(AUTHORITY, SIMINFO_TABLE, URL_SIMINFO);
        s_urlMatcher.addURI(AUTHORITY, SIMINFO_TABLE + "/#", URL_SIMINFO_ID);
    }

    /**
     * Database specific content provider methods
     */

    @Override
    public boolean onCreate() {
        // No database is opened here; the helper creates or opens it on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection,
            String[] selectionArgs, String sort) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes the builder reject a caller selection that could escape the _id clause
        // appended for single-row URIs.
        qb.setStrict(true);

        int match = s_urlMatcher.match(url);
        Cursor ret = null;

        switch(match) {
            case URL_SIMINFO:{
                qb.setTables(SIMINFO_TABLE);
                break;
            }
            case URL_SIMINFO_ID:{
                qb.setTables(SIMINFO_TABLE);
                // parseId reads the last path segment as a long, so siminfo/3 restricts the query
                // to _id = 3.
                qb.appendWhere("_id = " + ContentUris.parseId(url));
                break;
            }
            default:{
                // An unknown URI returns null here, whereas getType, update and delete throw for
                // it.
                return null;
            }
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        try {
            ret = qb.query(db, projectionIn, selection, selectionArgs, null, null, sort);
        } catch (SQLException e) {
            // A SQL failure is only logged, and the caller receives null.
            Log.e(TAG, "got exception when querying: " + e);
        }

        if (ret != null) {
            // The raw cursor is swapped for a copy with display names filled in, so the
            // notification URI is set on the cursor the caller actually gets.
            ret = setDefaultDisplayName(match, ret);
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }

        return ret;
    }

    @Override
    public String getType(Uri url){
        int match = s_urlMatcher.match(url);
        switch (match) {
            case URL_SIMINFO:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + SIMINFO_TABLE;
            case URL_SIMINFO_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + SIMINFO_TABLE;
            default: {
                throw new IllegalArgumentException("Unknown URL " + url);
            }
        }
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        checkPermission();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        int match = s_urlMatcher.match(url);
        Uri result = null;
        boolean notify = false;
        switch (match) {
            case URL_SIMINFO: {
                // The returned URI is built on TelephonyEx.SimInfo.CONTENT_URI with the row id
                // that db.insert reports, not on the caller's URI.
                long rowId = db.insert(SIMINFO_TABLE, null, initialValues);
                result = ContentUris.withAppendedId(TelephonyEx.SimInfo.CONTENT_URI, rowId);
                notify = true;
                break;
            }
            default:{
                // Any other URI, including a single-row URI, writes nothing, sends no notification
                // and returns null.
                break;
            }
        }
        if (notify) {
            switch (match) {
                case URL_SIMINFO: {
                    getContext().getContentResolver().notifyChange(TelephonyEx.SimInfo.CONTENT_URI, null);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        checkPermission();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        int match = s_urlMatcher.match(url);
        switch (match) {
            case URL_SIMINFO: {
                count = db.delete(SIMINFO_TABLE, where, whereArgs);
                break;
            }
            case URL_SIMINFO_ID: {
                // Combines the row id with the caller's filter: siminfo/3 with where "slot=0"
                // gives "_id=3  AND (slot=0)", and whereArgs still bind to the caller's
                // placeholders.
                String selectionWithId = "_id=" + ContentUris.parseId(url) + " "
                        + (where == null ? "" : " AND (" + where + ")");
                count = db.delete(SIMINFO_TABLE, selectionWithId, whereArgs);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Cannot delete that URL: " + url);
            }
        }
        // Observers are notified only when at least one row was removed.
        if (count > 0) {
            switch (match) {
                case URL_SIMINFO:
                case URL_SIMINFO_ID: {
                    getContext().getContentResolver().notifyChange(TelephonyEx.SimInfo.CONTENT_URI, null);
                    break;
                }
            }
        }
        return count;
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        checkPermission();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        int match = s_urlMatcher.match(url);
        switch (match) {
            case URL_SIMINFO: {
                count = db.update(SIMINFO_TABLE, values, where, whereArgs);
                break;
            }
            case URL_SIMINFO_ID: {
                // Builds the same id-plus-filter selection as delete, so a single-row update never
                // touches other rows.
                String selectionWithId = "_id=" + ContentUris.parseId(url) + " "
                        + (where == null ? "" : " AND (" + where + ")");
                count = db.update(SIMINFO_TABLE, values, selectionWithId, whereArgs);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Cannot update that URL: " + url);
            }
        }
        if (count > 0) {
            switch (match) {
                case URL_SIMINFO: 
                case URL_SIMINFO_ID: {
                    getContext().getContentResolver().notifyChange(TelephonyEx.SimInfo.CONTENT_URI, null);
                    break;
                }
            }
        }
        return count;
    }

    private void checkPermission() {
    }

    /**
     * Reads every column as a string, so numeric columns such as slot and data_roaming also appear
     * as strings in the copied row. An empty or null display_name is replaced by the overridden
     * operator name for the row's slot unless the slot is -1. If the projection omits slot,
     * getColumnIndexOrThrow throws, and the caller then keeps the original cursor.
     */
    private Object[] getSIMInfoRow(Cursor cursor) {
        Object[] row = new Object[cursor.getColumnCount()];

        for (int j=0; j < cursor.getColumnCount(); j++) {
            String val = cursor.getString(j);
            if ("display_name".equals(cursor.getColumnName(j))
                && TextUtils.isEmpty(val)) {
                // Fall back to the operator name when no display name is set
                int slot = cursor.getInt(cursor.getColumnIndexOrThrow("slot"));
                if (slot != -1) {
                    val = MiuiSpnOverride.getInstance().getSpn(
                              MsimMiuiUtils.getInstance().getSimOperator(slot));
                }                
            }
            row[j] = val;
        }
        return row;
    }

    /**
     * Only a cursor with rows is copied, into a MatrixCursor presized to the row count; an empty
     * cursor is returned unchanged. The original is closed only when a copy replaces it, so the
     * caller always owns exactly one open cursor, even when copying fails part-way and the
     * original is returned.
     */
    private Cursor setDefaultDisplayName (int url, Cursor cursor) {
        if ((url != URL_SIMINFO && url != URL_SIMINFO_ID) || cursor == null) {
            return cursor;
        }

        Cursor retval = cursor;
        try {
            if (cursor.getCount() > 0) {
                MatrixCursor newcursor = new MatrixCursor(cursor.getColumnNames(),
                                                      cursor.getCount());
                // The query result starts before the first row, so it must be moved to the first
                // row before the copy loop.
                cursor.moveToFirst();
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    newcursor.addRow(getSIMInfoRow(cursor));
                }
                retval = newcursor;
            }
        } catch (Exception e) {
            Log.e(TAG, "got exception when setDefaultDisplayName: " + e, e);
        } finally {
            if (retval != cursor) {
                cursor.close();
            }
        }

        return retval;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private Context mContext;
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SIMINFO_TABLE);
            // Runs only when the database file is created, so seeding happens once; later changes
            // come through the provider's insert and update.
            if (MsimUtils.supportDualSimCards()) {
                insertAllSimInfo(db, 2);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Slot index 0 maps to SLOT_ID_1 and every other index to SLOT_ID_2. The set keeps one row
         * per ICC id: if both slots report the same id, only the first slot gets a row. Only cards
         * that are inserted and in SIM_STATE_READY are seeded.
         */
        private void insertAllSimInfo(SQLiteDatabase db, int slotNum) {
            Set<String> iccIdSet = new HashSet<String>();
            String iccid = null;
            int slot = 0;
            for (int i = 0; i < slotNum; i++) {
                slot = (i == 0) ? MsimMiuiUtils.SLOT_ID_1 : MsimMiuiUtils.SLOT_ID_2;
                if (MsimMiuiUtils.getInstance().isSimInserted(slot)
                    && TelephonyManager.SIM_STATE_READY ==
                    MsimMiuiUtils.getInstance().getSimState(slot)) {
                    iccid = MsimMiuiUtils.getInstance().getIccId(slot);
                    if (!iccIdSet.contains(iccid)) {
                        iccIdSet.add(iccid);
                        insertSimInfo(db, slot, iccid);
                    }
                }
            }
        }

        private void insertSimInfo(SQLiteDatabase db, int slot, String iccId) {
            // Skips a null ICC id because the icc_id column is NOT NULL.
            if (null != iccId) {
                ContentValues value = new ContentValues();
                value.put("icc_id", iccId);
                value.put("slot", slot);
                db.insert(SIMINFO_TABLE, null, value);
            }
        }
    }
}
