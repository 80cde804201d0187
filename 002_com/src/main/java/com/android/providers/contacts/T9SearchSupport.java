/*
 * Keeps in-memory T9 dial-pad search indexes over contacts, yellow-page entries and the call log,
 * and serves dial-string queries as cursors. The contacts database drives it through lifecycle
 * hooks (create, open, upgrade), each of which runs initialize before rebuilding or loading the
 * indexes. Change hooks then patch the index, and most of them also clear the two prefix result
 * caches. query and getCallLog block on the instance monitor until the loaded flag is set. They
 * then narrow results from the index, or from the bucket of the longest cached prefix, and store
 * the new bucket. One shared instance holds all of this state.
 */
package com.android.providers.contacts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.text.TextUtils;
import android.util.Log;

import com.android.providers.contacts.t9.PrefixIndex;
import com.android.providers.contacts.t9.ResultBucket;
import com.android.providers.contacts.t9.T9CallLogDepot;
import com.android.providers.contacts.t9.T9CursorProvider;
import com.android.providers.contacts.t9.T9DataCursor;
import com.android.providers.contacts.t9.T9Helper;
import com.android.providers.contacts.t9.T9Index;
import com.android.providers.contacts.t9.T9Item;
import com.android.providers.contacts.t9.T9Matcher;

import java.util.List;

/**
 * Eagerly created singleton; every hook and query goes through the instance returned by
 * getInstance, so all index and cache state is shared process-wide.
 */
public class T9SearchSupport {
    public static abstract class ItemQuery {
        /**
         * Has three %s slots: a row filter, then two mimetype ids. The derived templates below
         * fill only the filter, so callers must still format in two mimetype ids with %d. For
         * example, formatting QUERY_SQL_TEMPLATE_DATA_ID with 5 and 7 yields "... WHERE
         * (data._id=?) ... AND (data.mimetype_id=5 OR data.mimetype_id=7)", which still needs one
         * bind argument.
         */
        private static final String QUERY_SQL_TEMPLATE = "SELECT data._id AS data_id, view_contacts._id AS contact_id, raw_contacts._id AS raw_contact_id, data.data1 AS data, data.mimetype_id, view_contacts.display_name AS display_name, view_contacts.phonetic_name, view_contacts.photo_id AS photo_id, view_contacts.times_contacted AS times_contacted FROM raw_contacts,view_contacts,data WHERE (%s) AND raw_contacts.contact_id=view_contacts._id AND data.raw_contact_id=raw_contacts._id AND (data.mimetype_id=%s OR data.mimetype_id=%s)";
        /**
         * Selects every row that is not deleted and has no bind argument; the other three variants
         * each leave one ? to bind an id.
         */
        public final static String QUERY_SQL_TEMPLATE_ALL = String.format(QUERY_SQL_TEMPLATE, "raw_contacts.deleted=0", "%d", "%d");
        public final static String QUERY_SQL_TEMPLATE_CONTACT_ID = String.format(QUERY_SQL_TEMPLATE, "view_contacts._id=?", "%d", "%d");
        public final static String QUERY_SQL_TEMPLATE_RAW_CONTACT_ID = String.format(QUERY_SQL_TEMPLATE, "raw_contacts._id=?", "%d", "%d");
        public final static String QUERY_SQL_TEMPLATE_DATA_ID = String.format(QUERY_SQL_TEMPLATE, "data._id=?", "%d", "%d");

        /**
         * Column positions in the SELECT list above, from data_id at 0 to times_contacted at 8;
         * reordering the SELECT requires renumbering these.
         */
        public final static int DATA_ID = 0;
        public final static int CONTACT_ID = 1;
        public final static int RAW_CONTACT_ID = 2;
        public final static int DATA = 3;
        public final static int DATA_MIMETYPE_ID = 4;
        public final static int DISPLAY_NAME = 5;
        public final static int PHONETIC_NAME = 6;
        public final static int PHOTO_ID = 7;
        public static final int TIMES_CONTACTED = 8;

    }

    /**
     * Projection for yellow-page rows; each *_COLUMN constant is the position of its name in
     * PROJECTION.
     */
    public static abstract class YPItemQuery {
        public final static String[] PROJECTION = new String[] {
            "number",
            "name",
            "pinyin",
            "yid",
            "tag"
        };

        public static final int NUMBER_COLUMN = 0;
        public static final int NAME_COLUMN = 1;
        public static final int PINYIN_COLUMN = 2;
        public static final int YID_COLUMN = 3;
        public static final int TAG = 4;
    }

    /**
     * A single bucket shared by every query call that rejects its input or finds nothing to start
     * from.
     */
    private final static ResultBucket EMPTY_RESULT = ResultBucket.obtain("EMPTY");

    private final static T9SearchSupport sInstance = new T9SearchSupport();

    public static T9SearchSupport getInstance() {
        return sInstance;
    }

    /**
     * load() and query() read and set this flag under this object's monitor. The loader thread
     * calls notifyAll() once the indexes are ready, also when rebuild() has loaded them.
     */
    boolean mLoaded = false;

    /**
     * Kept only so that initialize can tell when a different helper arrives and redo the mimetype
     * lookups once per helper.
     */
    private ContactsDatabaseHelper mDatabaseHelper;

    /**
     * Zero until initialize runs; the onData* hooks compare against this and mSipMimeTypeId to
     * ignore rows of other mimetypes.
     */
    private long mPhoneMimeTypeId;

    private long mSipMimeTypeId;

    /**
     * The field order matters: mDepot is initialized before mCallLogDepot, so the call-log depot
     * receives this same non-null index.
     */
    T9Index mDepot = new T9Index();

    /**
     * Maps query strings to result buckets for name searches. It is cleared whenever the index
     * changes, because stored buckets would otherwise keep results from the old index.
     */
    private PrefixIndex mNameCache = new PrefixIndex();

    private PrefixIndex mNumberCache = new PrefixIndex();

    T9CallLogDepot mCallLogDepot = new T9CallLogDepot(mDepot);

    /**
     * Creates the schema first, then initialize, then rebuild. rebuild works on T9Helper.database,
     * which initialize sets, so this order cannot change.
     */
    public void onDatabaseCreate(Context context, ContactsDatabaseHelper dbHelper, SQLiteDatabase db) {
        T9Helper.logd("onDatabaseCreate()");

        for (String sql : T9Helper.schemaStatements) {
            db.execSQL(sql);
        }

        initialize(context, dbHelper, db);
        rebuild();
    }

    /**
     * Unlike create, opening does not rebuild; it starts an asynchronous load of the indexes that
     * were already stored.
     */
    public void onDatabaseOpen(Context context, ContactsDatabaseHelper dbHelper, SQLiteDatabase db) {
        T9Helper.logd("onDatabaseOpen()");

        initialize(context, dbHelper, db);
        load();
    }

    /**
     * Upgrade reruns the whole create path: schema statements plus a full synchronous rebuild.
     */
    public void onDatabaseUpgrade(Context context, ContactsDatabaseHelper dbHelper, SQLiteDatabase db) {
        T9Helper.logd("onDatabaseUpgrade()");

        onDatabaseCreate(context, dbHelper, db);
    }

    public long getPhoneMimeTypeId() {
        return mPhoneMimeTypeId;
    }

    public long getSipMimeTypeId() {
        return mSipMimeTypeId;
    }

    private void initialize(Context context, ContactsDatabaseHelper dbHelper, SQLiteDatabase db) {
        T9Helper.logd("initialize()");

        // A reference comparison, so the mimetype ids are looked up again only when a different
        // helper object is passed.
        if (dbHelper != mDatabaseHelper) {
            mDatabaseHelper = dbHelper;
            mPhoneMimeTypeId = dbHelper.lookupMimeTypeId(Phone.CONTENT_ITEM_TYPE, db);
            mSipMimeTypeId = dbHelper.lookupMimeTypeId(SipAddress.CONTENT_ITEM_TYPE, db);
            T9Helper.logd("mPhoneMimeTypeId=" + mPhoneMimeTypeId + ", mSipMimeTypeId=" + mSipMimeTypeId);
        }

        // rebuild() and the depots work on T9Helper.database, so this has to run before any of
        // them.
        if (db != T9Helper.database) {
            T9Helper.initialize(context, db);
        }
    }

    /**
     * Runs synchronously on the caller's thread and sets mLoaded directly. It reloads both depots,
     * then drops both caches, because their buckets were built from the previous index.
     */
    public void rebuild() {
        T9Helper.logd("rebuild()");

        long start = System.currentTimeMillis();

        // When a transaction is already open, this call joins it and leaves committing to the
        // owner; otherwise it owns the transaction it begins.
        boolean begunTransaction = !T9Helper.database.inTransaction();
        try {
            if (begunTransaction) {
                T9Helper.database.beginTransaction();
            }

            long lcst = System.currentTimeMillis();
            mDepot.reload();
            mCallLogDepot.reload();
            mLoaded = true;
            Log.d("T9", "[loadCallLog] rebuild " + (System.currentTimeMillis() - lcst) + " ms");
            mNameCache.clear();
            mNumberCache.clear();
            mCallLogDepot.markDirty(3);

            if (begunTransaction) {
                T9Helper.database.setTransactionSuccessful();
            }
        } catch (RuntimeException e) {
            T9Helper.logError("rebuild t9 search database failed", e);
        } finally {
            if (begunTransaction) {
                T9Helper.database.endTransaction();
            }
        }

        T9Helper.logDebugWithId(start, "rebuild t9 search indexes");
    }

    /**
     * Returns at once. When the indexes are not yet loaded, it starts a thread that loads them
     * under the monitor. The check is repeated inside the monitor, so a rebuild or another load
     * that finished first is not repeated.
     */
    public void load() {
        T9Helper.logd("load()");

        long start = System.currentTimeMillis();

        if (!mLoaded) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(0);
                    } catch (InterruptedException e1) {
                        // ignore that!
                    }

                    long start = System.currentTimeMillis();
                    synchronized (T9SearchSupport.this) {
                        if (!mLoaded) {
                            mDepot.loadFromDatabase();
                            mCallLogDepot.reload();
                            mLoaded = true;
                        }
                        // rebuild() sets the flag without waking the waiters, so they are woken
                        // here either way.
                        T9SearchSupport.this.notifyAll();
                    }
                    Log.d("T9", "[loadCallLog] load " + (System.currentTimeMillis() - start) + " ms");

                    T9Helper.logDebugWithId(start, "load t9 search indexes");

                    try {
                        sleep(0);
                    } catch (InterruptedException e) {
                        // ignore that!
                    }
                    // Sorting runs after the waiters are released and outside the monitor, so
                    // woken queries can run while it is in progress.
                    mDepot.sortIndexes();
                }
            }.start();
        }

        // This timing covers only starting the thread, not the load itself.
        T9Helper.logDebugWithId(start, "load t9 search indexes");
    }

    /**
     * Waits once on the monitor while mLoaded is false; if interrupted, the wait ends and the
     * query goes ahead. Number-only searches start from the initial index via queryNumber, and
     * other searches start from the full index via queryName.
     */
    public Cursor query(String query, boolean searchNumberOnly) {
        synchronized (this) {
            if (!mLoaded) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // ignore that!
                }
            }
        }

        long start = System.currentTimeMillis();

        Cursor cursor;
        if (searchNumberOnly) {
            T9DataCursor dataCursor = new T9DataCursor(query, new T9CursorProvider(query, queryNumber(query), mCallLogDepot), query + "(t9 number only)");
            // The cursor is registered as a call-log listener, so later call-log changes in the
            // depot can reach this open cursor.
            mCallLogDepot.addListener(dataCursor);
            cursor = dataCursor;
        } else {
            T9DataCursor dataCursor = new T9DataCursor(query, new T9CursorProvider(query, queryName(query), mCallLogDepot), query + "(t9 name + number)");
            mCallLogDepot.addListener(dataCursor);
            cursor = dataCursor;
        }

        T9Helper.logDebugWithId(start, "finish to query " + query);

        return cursor;
    }

    /**
     * Uses the same single-wait gate as query, then delegates the projection to the call-log
     * depot.
     */
    public Cursor getCallLog(String projection) {
        synchronized (this) {
            if (!mLoaded) {
                try {
                    long lcst = System.currentTimeMillis();
                    wait();
                    Log.d("T9", "[getCallLog] wait " + (System.currentTimeMillis() - lcst) + " ms");
                } catch (InterruptedException e) {
                    // ignore that!
                }
            }
        }

        long start = System.currentTimeMillis();

        Cursor cursor = mCallLogDepot.getCallLog(projection);

        T9Helper.logDebugWithId(start, "finish to get call log");

        return cursor;
    }

    /**
     * Transaction callbacks are accepted but do nothing.
     */
    public void onTransactionBegin() {}

    public void onTranscationCommit() {}

    public void onTranscationRollback() {}

    public void onTransactionEnd() {}

    /**
     * Only clears the result caches, and only when T9Helper.refreshYellowPageEnabled returns true;
     * the index itself is not touched.
     */
    public void onUpdateSPVisibility() {
        long start = System.currentTimeMillis();

        if (T9Helper.refreshYellowPageEnabled()) {
            mNameCache.clear();
            mNumberCache.clear();
        }

        T9Helper.logDebugWithId(start, "update sp visibility");
    }

    /**
     * The lookup runs before replaceItems, so it sees the contact mapping as it was before the raw
     * contact's items are replaced. newContactId appears only in the log message, and nothing
     * happens when oldContactId is not positive.
     */
    public void onContactIdUpdated(long oldContactId, long newContactId) {
        if (oldContactId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();

            long contactId = mDepot.getContactIdByRawContactId(oldContactId);
            mDepot.replaceItems(oldContactId, 2);
            if (contactId >= 0) {
                mDepot.replaceItems(contactId, 1);
            }
            mCallLogDepot.markDirty(3);

            T9Helper.logDebugWithId(start, "update contact id for raw contact " + oldContactId + " as " + newContactId);
        }
    }

    /**
     * The index changes only when the depot maps the raw contact to a contact id of zero or more.
     * The call log is marked dirty in either case.
     */
    public void onRawContactDeleted(long rawContactId) {
        if (rawContactId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();

            long contactId = mDepot.getContactIdByRawContactId(rawContactId);
            if (contactId >= 0) {
                mDepot.deleteItems(rawContactId, 2);
                mDepot.replaceItems(contactId, 1);
            }
            mCallLogDepot.markDirty(2);

            T9Helper.logDebugWithId(start, "delete raw contact " + rawContactId);
        }
    }

    /**
     * Does nothing; number entries reach the index through onDataInserted.
     */
    public void onRawContactInserted(long rawContactId) {
    }

    public void onDisplayNameUpdated(long contactId) {
        if (contactId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.replaceItems(contactId, 1);
            mCallLogDepot.markDirty(2);

            T9Helper.logDebugWithId(start, "update display name for contact " + contactId);
        }
    }

    /**
     * Only updates the photo flag on the index; unlike the other contact hooks, it leaves both
     * caches as they are.
     */
    public void onPhotoUpdated(long contactId, long photoId) {
        if (contactId > 0) {
            long start = System.currentTimeMillis();

            mDepot.updateFlag(contactId, photoId);

            T9Helper.logDebugWithId(start, "update photo for contact " + contactId);
        }
    }

    /**
     * Needs a positive rowId, a number and sex that are not blank after trimming, and a non-empty
     * name. number and sex are trimmed before the check, so a null in either throws
     * NullPointerException, while a null name is simply rejected.
     */
    public void onYellowPageInserted(long rowId, String name, String number, String pinyin, String sex) {
        if (rowId > 0 && !TextUtils.isEmpty(number.trim()) && !TextUtils.isEmpty(sex.trim()) && !TextUtils.isEmpty(name)) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.addItem(rowId, name, number, pinyin, sex);
            mCallLogDepot.markDirty(1);

            T9Helper.logDebugWithId(start, "build yellowpage contact for " + name);
        }
    }

    /**
     * Accepts a rowId of zero, unlike insertion. Removal looks up the id produced by
     * T9Helper.negateId rather than the raw rowId.
     */
    public void onYellowPageDeleted(long rowId) {
        if (rowId >= 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.deleteItems(T9Helper.negateId(rowId), 1);
            mCallLogDepot.markDirty(2);

            T9Helper.logDebugWithId(start, "delete yellow page " + rowId);
        }
    }

    /**
     * An empty or null number is handled as a deletion with the same ids, so onDataDeleted's
     * mimetype and id checks apply. Otherwise only phone or SIP rows with positive ids replace
     * their index items.
     */
    public void onDataUpdated(long dataId, long contactId, long mimetypeId, String number) {
        if (TextUtils.isEmpty(number)) {
            onDataDeleted(dataId, contactId, mimetypeId);
        } else if ((mimetypeId == mPhoneMimeTypeId || mimetypeId == mSipMimeTypeId) && dataId > 0 && contactId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.replaceItems(dataId, 3);
            mCallLogDepot.markDirty(3);

            T9Helper.logDebugWithId(start, "update data for id " + dataId + " of raw contact " + contactId);
        }
    }

    /**
     * Ignores rows that are not phone or SIP, and ids that are not positive; both caches are
     * dropped before the items are removed.
     */
    public void onDataDeleted(long dataId, long contactId, long mimetypeId) {
        if ((mimetypeId == mPhoneMimeTypeId || mimetypeId == mSipMimeTypeId) && dataId > 0 && contactId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.deleteItems(dataId, 3);
            mCallLogDepot.markDirty(2);

            T9Helper.logDebugWithId(start, "delete data for id " + dataId + " of raw contact " + contactId);
        }
    }

    /**
     * Uses refreshItems rather than replaceItems, under the same mimetype and id filter as
     * updates.
     */
    public void onDataInserted(long dataId, long contactId, long mimetypeId, String number) {
        if ((mimetypeId == mPhoneMimeTypeId || mimetypeId == mSipMimeTypeId) && dataId > 0 && contactId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.refreshItems(dataId, 3);
            mCallLogDepot.markDirty(1);

            T9Helper.logDebugWithId(start, "insert data for id " + dataId + " of raw contact " + contactId);
        }
    }

    /**
     * Caches are cleared, since a usage change on an item can alter stored results.
     */
    public void onTimesContactedChanged(long dataId) {
        if (dataId > 0) {
            long start = System.currentTimeMillis();

            mNameCache.clear();
            mNumberCache.clear();
            mDepot.incrementUsage(dataId);

            T9Helper.logDebugWithId(start, "update time contacted for contact " + dataId);
        }
    }

    /**
     * Call-log hooks forward straight to the call-log depot and leave the contact caches
     * untouched.
     */
    public void onCallLogInserted(long id, String number, String geocoded,
            int type, long date, long duration, boolean nodeNumber,
            int numberPresentation, int inRejectionList, String reason, int mReturnCall, int mRejectScene, long subscription) {
        mCallLogDepot.insert(id, number, geocoded, type, date, duration, nodeNumber, numberPresentation, inRejectionList, reason, mReturnCall, mRejectScene, subscription);
    }

    public void onCallLogDeleted(String where, String[] selectionArgs, List<Long> ids) {
        mCallLogDepot.deleteMatching(where, selectionArgs, ids);
    }

    public void onCallLogRemoveExpiredEntries(int max) {
        mCallLogDepot.removeExpiredEntries(max);
    }

    public void onCloudAntispamTagChanged(String phoneNumber, int numberType, String cn, int tagType) {
        mCallLogDepot.updateContact(phoneNumber, tagType, cn, numberType);
    }

    public void onMissedCallDurationUpdated(long id, long new_duration) {
        mCallLogDepot.updateMissedCallDuration(id, new_duration);
    }

    /**
     * Returns the empty bucket unless the query is non-empty, shorter than 256 characters and a
     * dial string. A single key returns the full-index bucket directly and caches nothing. Longer
     * queries start from the bucket of the longest cached prefix, falling back to the full index
     * for the first key.
     */
    private ResultBucket queryName(String query) {
        long start = System.currentTimeMillis();

        ResultBucket result = EMPTY_RESULT;

        if (!TextUtils.isEmpty(query) && query.length() < 256 && T9Helper.isDialString(query)) {
            if (query.length() == 1) {
                char key = query.charAt(0);
                result = mDepot.getFullIndex(key);
            } else {
                // The code treats end as the position of the last query character that the cached
                // bucket already covers. For example, for "234" with "23" cached, end is 1, and
                // the "23" bucket is narrowed to "234".
                int end = mNameCache.findCommonPrefixIndex(query);
                if (end >= 0) {
                    result = mNameCache.getNode(end);
                } else {
                    char key = query.charAt(0);
                    result = mDepot.getFullIndex(key);
                    end = 0;
                }

                // When end equals the last position, the whole query is already cached and its
                // bucket is returned as is. Otherwise the starting bucket is filtered, which
                // relies on matches for a longer query being a subset of the matches for its
                // prefix.
                if (end != query.length() - 1) {
                    ResultBucket cacheResult = ResultBucket.obtain(query);
                    for (T9Item r : result.getResults(true)) {
                        // Placeholder contacts are skipped, and items that T9Matcher.match rejects
                        // are dropped; the rest are re-matched against the full query before being
                        // added.
                        if (!r.getContact().isPlaceholder()) {
                            r = T9Matcher.match(r.getContact(), query, false);
                            if (r != null) {
                                cacheResult.add(r, true);
                            }
                        }
                    }

                    // Storing the narrowed bucket lets the next, longer keystroke start from this
                    // query instead of from the index.
                    mNameCache.put(query, cacheResult);

                    result = cacheResult;
                }
            }
        }

        T9Helper.logDebugWithId(start, "query name for " + query);

        return result;
    }

    /**
     * Follows the same prefix-cache narrowing as queryName, but starts from the initial index,
     * filters with T9Matcher.matchNumber, and keeps its own mNumberCache, so name and number
     * results never mix.
     */
    private ResultBucket queryNumber(String query) {
        long start = System.currentTimeMillis();

        ResultBucket result = EMPTY_RESULT;

        if (!TextUtils.isEmpty(query) && query.length() < 256 && T9Helper.isDialString(query)) {
            if (query.length() == 1) {
                char key = query.charAt(0);
                result = mDepot.getInitialIndex(key);
            } else {
                int end = mNumberCache.findCommonPrefixIndex(query);
                if (end >= 0) {
                    result = mNumberCache.getNode(end);
                } else {
                    char key = query.charAt(0);
                    result = mDepot.getInitialIndex(key);
                    end = 0;
                }

                if (end != query.length() - 1) {
                    ResultBucket cacheResult = ResultBucket.obtain(query);
                    for (T9Item r : result.getResults(true)) {
                        if (!r.getContact().isPlaceholder()) {
                            r = T9Matcher.matchNumber(r.getContact(), query);
                            if (r != null) {
                                cacheResult.add(r, true);
                            }
                        }
                    }

                    mNumberCache.put(query, cacheResult);

                    result = cacheResult;
                }
            }
        }

        T9Helper.logDebugWithId(start, "query number for " + query);

        return result;
    }

}
