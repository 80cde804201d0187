/*
 * Mirrors the system call log into a local calls table and keeps it in step with later changes.
 * The singleton posts its init task to a private handler thread when it is built.
 * importAllCallLogs copies every system row once inside a database transaction. syncIncremental
 * inserts rows past a saved (id, date) watermark through a content provider; when there are none,
 * it merges both logs by id to delete local rows whose source is gone and to clear missed-call
 * flags. The watermark lives in lastId and lastDate, is saved as an "id,date" string and is
 * restored by loadSyncPosition.
 */
package com.miui.sync.calllog;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import miui.msim.SimModelDetector;
import com.android.contacts.msim.MSimCardUtils;
import com.android.providers.contacts.ContactsDatabaseHelper;
import com.android.providers.contacts.CountryMonitor;
import com.android.providers.contacts.T9SearchSupport;
import com.miui.cloudservice.util.CloudServicePreferences;
import com.miui.mihome.channel.TrackingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ming.util.BuildModelUtil;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.MsimDebugUtils;
import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.model.YellowPagePhone;
import normerio.miui.telephony.PhoneNumberUtils;
import selterix.guide.ImportGuideUtils;

public class CallLogSyncHelper {
    private static final String TAG = "CalllogSyncHelper";
    // The tracking types of call-log sim column faults, beside TrackingUtils' SYNC_SMS_COLUMN_* ones.
    private static final String SYNC_CALLLOG_COLUMN_KEY_OPERTYPE = "sync_calllog_column_key";
    private static final String SYNC_CALLLOG_COLUMN_VALUE_OPERTYPE = "sync_calllog_column_value";

    private static final String CALLER_IS_SYNCBACK = "caller_is_syncback";

    /**
     * Columns read by the first pass of syncIncremental on single-SIM devices; on multi-SIM
     * devices all columns are fetched so the SIM slot column is also present.
     */
    private static final String[] projection = new String[] {
        CallLog.Calls._ID,
        CallLog.Calls.DATE,
        CallLog.Calls.NUMBER,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.NEW,
    };

    /**
     * Created by the first getInstance call; that first context is kept for the life of the
     * instance.
     */
    private static CallLogSyncHelper sInstance;

    private Context mContext;

    private CalllogObserver callLogObserver = null;

    /**
     * Watermark: the _ID of the newest system row already copied, or -1 before any sync, so the
     * selection "_id>-1" matches every row.
     */
    private long lastId = -1L;

    /**
     * Date of that same newest row, used with lastId in the incremental selection.
     */
    private long lastDate = -1L;

    /**
     * started lazily in {@link #getHandler()}
     */
    private HandlerThread handlerThread = new HandlerThread("calllog-data-observer");
    /**
     * Bound to handlerThread's looper; stays null until getHandler first runs, which also keeps
     * start() from being called twice on the thread.
     */
    private Handler handler = null;

    /**
     * Posts the initial sync task to the handler thread.
     */
    private CallLogSyncHelper(Context ctx) {
        mContext = ctx;
        // Calling getHandler here starts the worker thread at construction, so the init task runs
        // off the caller's thread.
        getHandler().post(new SyncInitRunnable(this));
    }

    final Handler getHandler() {
        // A null handler means the thread has not been started yet.
        if (handler == null) {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        return handler;
    }

    public static CallLogSyncHelper getInstance(Context ctx) {
        // Later calls ignore ctx and return the first instance.
        if (sInstance == null) {
            sInstance = new CallLogSyncHelper(ctx);
        }
        return sInstance;
    }

    final void registerObserver() {
        if (callLogObserver == null) {
            // The observer's callbacks are delivered on the main looper, not on the sync thread.
            callLogObserver = new CalllogObserver(this, mContext, new Handler(mContext.getMainLooper()));
            // With notifyForDescendants false, only changes reported on the calls URI itself (or
            // its ancestors) reach the observer, not changes on child URIs.
            mContext.getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI, false, callLogObserver);
        }
    }

    private void unregisterObserver() {
        if (callLogObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(callLogObserver);
            callLogObserver = null;
        }
    }

    protected boolean startSyncIfNeeded() {
        // Once the full import has been recorded, no import task is posted again.
        if (CloudServicePreferences.isCallLogImported(mContext)) {
            return false;
        }

        // skip posting a new sync task while one is already running
        boolean running = !syncRunning.get();
        if (running) {
            // Sets a preference flag before the task is posted.
            CloudServicePreferences.setOriginCalllogDiff(mContext, true);

            ImportRunnable task = new ImportRunnable(this);
            getHandler().post(task);
        }

        // True only when an ImportRunnable was posted.
        return running;
    }

    /**
     * import all the calllogs from the system provider into the local database
     */
    final void importAllCallLogs() {
        // Rows are written straight into the "calls" table, not through the provider, and all
        // inserts share one transaction.
        SQLiteDatabase db = ContactsDatabaseHelper.getInstance(mContext).getWritableDatabase();

        CountryMonitor countryMonitor = new CountryMonitor(mContext);
        String countryIso = countryMonitor.getCountryIso();

        // 2 is the call log module of the import guide
        ImportGuideUtils.sendRefreshBroadcast(mContext, 2, 0);

        Cursor cursor = null;
        int index = 0;
        try {
            db.beginTransaction();

            final ContentResolver resolver = mContext.getContentResolver();
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                final int total = cursor.getCount();
                /**
                 * NOTE: the calllogs is already sorted when query. so we don't need
                 * to do this again.
                 */
                int percent = 0;
                boolean needUpdatePosition = false;
                while (cursor.moveToNext()) {
                    final ContentValues values = new ContentValues();
                    final String phoneNumber = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.NUMBER));
                    final int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    final long callDate = cursor
                        .getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    final long duration = cursor.getLong(cursor
                        .getColumnIndex(CallLog.Calls.DURATION));
                    final int newCall = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW));
                    // The system _ID becomes "rawid"; syncIncremental later matches local and
                    // system rows on this value.
                    final long id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));

                    // DEFAULT_SORT_ORDER is "date DESC", so the first row is the newest call and
                    // becomes the watermark.
                    if (cursor.isFirst()) {
                        needUpdatePosition = true;
                        lastId = id;
                        lastDate = callDate;
                    }

                    values.put(CallLog.Calls.NUMBER, phoneNumber);
                    values.put(CallLog.Calls.DATE, callDate);
                    values.put(CallLog.Calls.DURATION, duration);
                    values.put(CallLog.Calls.TYPE, callType);
                    values.put(CallLog.Calls.NEW, newCall);
                    values.put("rawid", id);
                    values.put(CallLog.Calls.COUNTRY_ISO, countryIso);
                    PhoneNumberUtils.PhoneNumber parsedNumber = PhoneNumberUtils.PhoneNumber.parse(phoneNumber);
                    String normalizedNumber = parsedNumber.getNormalizedNumber(false, true);
                    // If parsing yields nothing, the raw number is stored so normalized_number and
                    // matched_number are never left empty while a number exists.
                    if (TextUtils.isEmpty(normalizedNumber)) {
                        normalizedNumber = phoneNumber;
                    }
                    values.put("normalized_number", normalizedNumber);
                    // set matched number to normalized number
                    values.put("matched_number", normalizedNumber);
                    parsedNumber.recycle();

                    // report is false here, so a missing SIM column is only logged, not tracked.
                    int slotId = getSimIdFromCursor(cursor, false);
                    int simId = MSimCardUtils.getInstance().getMiuiSimIdByCalllogSimId(mContext, slotId);
                    values.put("simid", simId);

                    final long row = db.insert("calls", null, values);
                    // T9 search data is updated only for rows that were actually inserted; insert
                    // returns -1 on failure.
                    if (row > 0) {
                        T9SearchSupport.getInstance().onCallLogInserted(
                            row,
                            phoneNumber,
                            normalizedNumber,
                            callType,
                            duration,
                            callDate,
                            false,
                            0,
                            0,
                            null,
                            0,
                            simId,
                            id /* rawId */);
                    }

                    /**
                     * calculate import progress and send it to listener
                     * to show import progress.
                     */
                    index++;
                    // Example with total 3: index 1 gives 33, index 2 gives 66, index 3 gives 100.
                    // A broadcast goes out only when the whole percent rises, so at most 100
                    // progress broadcasts are sent however many rows there are.
                    int i = (int)(((float)index / total) * 100);
                    if (i > percent) {
                        percent = i;
                        ImportGuideUtils.sendRefreshBroadcast(mContext, 2, percent);
                    }
                } // while
                // Skipped for an empty log, so a stored watermark is then left unchanged.
                if (needUpdatePosition) {
                    saveSyncPosition();
                }
                // Reached only if no row threw; otherwise endTransaction rolls back every insert
                // and the imported flag stays unset, so the import can be tried again.
                db.setTransactionSuccessful();
                CloudServicePreferences.setCallLogImported(mContext);
                // An empty system log still counts as imported but not as a successful import.
                if (cursor.getCount() > 0) {
                    CloudServicePreferences.setCallLogImportSuccess(mContext);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "importAllCallLogs failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            // Always sends 100 so the import guide finishes, even on failure.
            ImportGuideUtils.sendRefreshBroadcast(mContext, 2, 100);
        }
    }

    @SuppressWarnings("resource")
    final synchronized boolean syncIncremental() {
        boolean changed = false;
        ContentResolver resolver = mContext.getContentResolver();
        // Picks rows newer than the watermark by id or by date, newest date first. Example: with
        // lastId 40 and lastDate 1000, a row with id 41 or date 1500 is selected.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, SimModelDetector.isMsimDevice() ? null : projection,
            CallLog.Calls._ID + ">" + lastId + " OR " + CallLog.Calls.DATE + ">" + lastDate,
            null, CallLog.Calls.DEFAULT_SORT_ORDER);

        if (cursor != null) {
            boolean needUpdatePosition = false;
            try {
                while (cursor.moveToNext()) {
                    // Each selected row goes to the local provider one at a time; a failure stops
                    // the loop and returns false without saving the watermark.
                    uploadCallLog(cursor);
                    // The first row has the newest date, and its id and date become the new
                    // watermark.
                    if (cursor.isFirst()) {
                        needUpdatePosition = true;
                        lastId = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
                        lastDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    }
                }
                if (needUpdatePosition) {
                    saveSyncPosition();
                }
            } catch (Exception e) {
                Log.e(TAG, "syncIncremental failed", e);
                return false;
            } finally {
                // When the cursor had rows the method returns true after this block and skips the
                // delete/update pass.
                changed = cursor.getCount() > 0;
                cursor.close();
            }
            if (changed) {
                return true;
            }
        }

        // Second pass: all system rows, ordered by _ID descending; column 0 is _ID, 1 is NEW and 2
        // is DATE.
        cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {
                CallLog.Calls._ID, CallLog.Calls.NEW, CallLog.Calls.DATE
            },
            null,
            null,   // no selection args
            CallLog.Calls._ID + " DESC");
        // Local copies with a source id, excluding type 10, also ordered by that source id
        // descending; columns are 0 _id, 1 rawid, 2 type and 3 new.
        Cursor localCursor = resolver.query(normerio.miui.provider.CallLog.Calls.CONTENT_URI, new String[] {
                "_id", "rawid", "type", "new"
            },
            "rawid>0 AND type<>10",
            null,
            "rawid DESC");
        List<Long> deleteIds = new ArrayList<Long>();
        List<Long> updateIds = new ArrayList<Long>();
        if (cursor != null && localCursor != null) {
            boolean moveCursor = true;
            boolean moveLocalCursor = true;
            long lid, cid;
            try {
                long anchorId = -1L;
                long anchorDate = -1L;
                // Walks both id-descending cursors like a merge. The local cursor advances only
                // when moveLocalCursor is set, so a local row can be compared against several
                // system rows.
                while (!moveLocalCursor || localCursor.moveToNext()) {
                    boolean cMovedSuccessful = true;
                    if (moveCursor) {
                        cMovedSuccessful = cursor.moveToNext();
                    }
                    // The system log has run out, so this and every later local row has no source
                    // and is deleted.
                    if (!cMovedSuccessful) {
                        deleteIds.add(localCursor.getLong(0));
                        moveCursor = true;
                        moveLocalCursor = true;
                    } else {
                        cid = cursor.getLong(0);
                        // The highest system _ID and its date become the watermark; an empty
                        // system log leaves both at -1.
                        if (cursor.isFirst()) {
                            anchorId = cursor.getLong(0);
                            anchorDate = cursor.getLong(2);
                        }

                        lid = localCursor.getLong(1);
                        // Example: system ids 9,7,5 and local rawids 9,8,5,3. 9 matches; 8 is
                        // above 7, so local 8 is deleted and 7 is held; local 5 is below 7, so the
                        // system cursor moves on to 5 and they match; 3 is then left once the
                        // system cursor is exhausted and is deleted.
                        if (lid > cid) {
                            deleteIds.add(localCursor.getLong(0));
                            moveCursor = false;
                            moveLocalCursor = true;
                        } else if (lid < cid) {
                            moveCursor = true;
                            moveLocalCursor = false;
                        } else {
                            // missed call updated.
                            if (localCursor.getInt(2) == 3 &&
                                    cursor.getInt(1) != localCursor.getInt(3)) {
                                updateIds.add(localCursor.getLong(0));
                            }
                            moveCursor = true;
                            moveLocalCursor = true;
                        }
                    }
                }
                if (cursor.getCount() > 0) {
                    CloudServicePreferences.setCallLogImportSuccess(mContext);
                }
                // Saved even when no rows matched, so an empty system log writes "-1,-1".
                lastId = anchorId;
                lastDate = anchorDate;
                saveSyncPosition();
            } finally {
                cursor.close();
                localCursor.close();
            }
        }

        // Updates and deletes run after both cursors are closed, so the merge reads a stable local
        // view.
        for (long id : updateIds) {
            // only update missed call's new and isread field
            ContentValues values = new ContentValues();
            values.put("new", 0);
            values.put("is_read", 1);
            // The row is addressed by its local _id, with caller_is_syncback=false added to the
            // URI.
            resolver.update(ContentUris.withAppendedId(
                    appendCallerIsSyncback(normerio.miui.provider.CallLog.Calls.CONTENT_URI, false),id), values, null, null);
        }
        for (long id : deleteIds) {
            resolver.delete(ContentUris.withAppendedId(
                    appendCallerIsSyncback(normerio.miui.provider.CallLog.Calls.CONTENT_URI, false), id), null, null);
        }
        // True if the merge found any stale or seen-missed local row.
        changed = deleteIds.size() > 0 || updateIds.size() > 0;
        return changed;
    }

    private synchronized void uploadCallLog(Cursor cursor) {
        final ContentResolver resolver = mContext.getContentResolver();
        final String phoneNumber = cursor.getString(cursor
            .getColumnIndex(CallLog.Calls.NUMBER));

        final ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, phoneNumber);
        values.put(CallLog.Calls.CACHED_NAME,
            cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
        values.put(CallLog.Calls.DATE,
            cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
        values.put(CallLog.Calls.DURATION,
            cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
        // On CoolPad builds a raw type of 4 is stored as an incoming call; other types pass
        // through unchanged.
        int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
        // on CoolPad, type 4 is stored as an incoming call
        if (BuildModelUtil.isCoolPad() && callType == 4) {
            callType = CallLog.Calls.INCOMING_TYPE;
        }
        values.put(CallLog.Calls.TYPE, callType);
        values.put(CallLog.Calls.NEW,
            cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW)));
        values.put("rawid",
            cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID)));

        // report is true here, so a missing SIM column is also sent to tracking.
        int slotId = getSimIdFromCursor(cursor, true);
        int simId = MSimCardUtils.getInstance().getMiuiSimIdByCalllogSimId(mContext, slotId);
        values.put("simid", simId);
        // -1 means the raw slot value could not be mapped to a SIM id; the row is still inserted,
        // with simid -1.
        if (simId == -1) {
            Log.v(TAG, "getMiuiSimIdByCalllogSimId failed. simId : " + slotId);
            MsimDebugUtils.printColumnNameAndIntValueFromCursor(cursor);
            TrackingUtils.recordIntValue(mContext, MSimCardUtils.getInstance().getSimSlotKey(),
                    slotId, SYNC_CALLLOG_COLUMN_VALUE_OPERTYPE);
        }

        YellowPagePhone phone = YellowPageUtils.getPhoneInfo(mContext, phoneNumber, false);
        // With no phone info, number_type and cloud_antispam_type_tag are left out of the insert.
        if (phone != null) {
            String tag = null;
            // For a yellow-page number the tag is kept only when it differs from the listing name,
            // so the name is not repeated as a tag; other known numbers always keep their tag.
            if (phone.isYellowPage()) {
                if (!TextUtils.equals(phone.getTag(), phone.getYellowPageName())) {
                    tag = phone.getTag();
                }
                values.put("number_type", 1);
            } else {
                tag = phone.getTag();
                values.put("number_type", 0);
            }
            values.put("cloud_antispam_type_tag", tag);
        }

        resolver.insert(appendCallerIsSyncback(normerio.miui.provider.CallLog.Calls.CONTENT_URI, false), values);
    }

    /**
     * Reads back the "id,date" string written by saveSyncPosition; example "42,1000" gives lastId
     * 42 and lastDate 1000. An empty value keeps the current watermark.
     */
    final synchronized void loadSyncPosition() {
        String callLogPosition = CloudServicePreferences.getOriginCalllogWater(mContext);

        if (!TextUtils.isEmpty(callLogPosition)) {
            String[] positions = callLogPosition.split(",");
            lastId = Long.parseLong(positions[0]);
            lastDate = Long.parseLong(positions[1]);
        }
    }

    /**
     * Read by startSyncIfNeeded to decide whether an import task may be posted.
     */
    final AtomicBoolean syncRunning = new AtomicBoolean();

    @Override
    protected void finalize() throws Throwable {
        try {
            unregisterObserver();
        } finally {
            super.finalize();
        }
    }

    private void saveSyncPosition() {
        StringBuilder b = new StringBuilder();
        // Stored as "lastId,lastDate", the format loadSyncPosition splits on the comma.
        b.append(lastId).append(',').append(lastDate);
        CloudServicePreferences.setOriginCalllogWater(mContext, b.toString());
    }

    private static Uri appendCallerIsSyncback(Uri calllogUri, boolean isSyncback) {
        // Adds "caller_is_syncback=true" or "=false" as a query parameter and leaves the rest of
        // the URI as it is.
        return calllogUri.buildUpon().appendQueryParameter(CALLER_IS_SYNCBACK,
                isSyncback ? "true" : "false").build();
    }

    private int getSimIdFromCursor(Cursor cursor, boolean report) {
        // Returns 0 on single-SIM devices, when the slot column is missing, or when no serial
        // matches.
        int ret = 0;
        if (cursor != null && SimModelDetector.isMsimDevice()) {
            int simIdColumn;
            // xt1033 use serial no
            simIdColumn = cursor.getColumnIndex(MSimCardUtils.getInstance().getSimSlotKey());
            if (simIdColumn != -1) {
                // On this model the column holds a SIM serial, which is matched against both
                // slots' serials to find the slot id; a null serial matches neither.
                if (MsimUtils.isXT1033()) {
                    String serial = cursor.getString(simIdColumn);
                    String simSerial1 = MsimMiuiUtils.getInstance().getSimSerialNumber(MsimMiuiUtils.SLOT_ID_1);
                    String simSerial2 = MsimMiuiUtils.getInstance().getSimSerialNumber(MsimMiuiUtils.SLOT_ID_2);
                    if (serial != null && serial.equals(simSerial1)) {
                        ret = MsimMiuiUtils.SLOT_ID_1;
                    } else if (serial != null && serial.equals(simSerial2)) {
                        ret = MsimMiuiUtils.SLOT_ID_2;
                    }
                } else {
                    // On other models the column already holds the numeric slot value.
                    ret = cursor.getInt(simIdColumn);
                }
            } else {
                Log.v(TAG, " given column doesn't exist : " + MSimCardUtils.getInstance().getSimSlotKey());
                if (report) {
                    // The cursor's column names and values are logged and recorded as a string so
                    // the missing column can be traced.
                    Map m = MsimDebugUtils.printColumnNameAndIntValueFromCursor(cursor);
                    TrackingUtils.recordStringValue(mContext, String.valueOf(m), SYNC_CALLLOG_COLUMN_KEY_OPERTYPE);
                }
            }
        }
        return ret;
    }
}
