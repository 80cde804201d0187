/*
 * Mirrors the system call log into the app's own call log provider, running the work on one
 * background handler thread. A content observer on the system log posts a delayed call to
 * removeDeletedCalls, which either copies rows newer than the last seen id or, when none exist,
 * deletes stored copies whose source rows are gone. requestSync runs a bulk copy only while a
 * preference flag is set, clearing the flag first and setting it again if the copy throws. The
 * shared syncing flag lets the observer skip changes while that bulk copy runs.
 */
package com.miui.sync.calllog;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.CallLog;
import android.text.TextUtils;

import miui.msim.SimModelDetector;
import com.android.contacts.msim.MSimCardUtils;
import com.miui.cloudservice.util.CloudServicePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import miui.provider.BatchOperationQueue;

import normerio.miui.provider.yellowpage.model.YellowPagePhone;
import normerio.miui.provider.yellowpage.YellowPageUtils;

public class CallLogManager {

    /**
     * Created once by registerObserver; non-null means the observer is already registered, so
     * later calls do nothing.
     */
    private CallLogObserver observer = null;
    /**
     * Highest system call log _id already copied by removeDeletedCalls; starting at 0 makes the
     * first run copy every row with a positive id.
     */
    private long lastCallId = 0;

    /**
     * Not started until getSyncHandler first runs; SyncTask and ObserverDeleteTask are both posted
     * to this one thread, so they run one after the other, never at the same time.
     */
    private HandlerThread syncThread = new HandlerThread("calllog-data-observer");
    // lazy initialized
    private Handler syncHandler = null;

    /**
     * True while SyncTask runs the bulk copy; CallLogObserver reads it to skip scheduling deletion
     * checks meanwhile.
     */
    final AtomicBoolean syncing = new AtomicBoolean();

    private static CallLogManager instance;
    private Context mContext;

    private CallLogManager(Context context) {
        // Keeps the application context so the shared instance does not hold on to the caller's
        // own component.
        mContext = context.getApplicationContext();
    }

    /**
     * Starts the thread on the first call and builds the handler on its looper; the null check
     * keeps the thread from being started a second time, which a Thread does not allow.
     */
    final Handler getSyncHandler() {
        if (syncHandler == null) {
            syncThread.start();
            syncHandler = new Handler(syncThread.getLooper());
        }
        return syncHandler;
    }

    /**
     * Returns one shared instance; the context passed on later calls is ignored.
     */
    public static CallLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogManager(context);
        }
        return instance;
    }

    public void registerObserver() {
        if (observer == null) {
            // The observer's handler uses the main looper, so onChange runs there and only posts
            // work to the sync thread.
            observer = new CallLogObserver(this, mContext, new Handler(mContext.getMainLooper()));
            // With notifyForDescendants false, only changes reported for the calls URI itself
            // reach onChange.
            mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, observer);
        }
    }

    public void requestSync() {
        // The flag is cleared before posting, so repeated calls queue at most one SyncTask until a
        // failed copy sets it again.
        if (CloudServicePreferences.isOriginCalllogDiff(mContext)) {
            CloudServicePreferences.setOriginCalllogDiff(mContext, false);
            SyncTask task = new SyncTask(this);
            getSyncHandler().post(task);
        }
    }

    /**
     * Inserts every call log row into the app's call log (normerio.miui.provider.CallLog.Calls.CONTENT_URI) without checking what is already stored.
     */
    final void syncCallLogs() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            BatchOperationQueue batch = new BatchOperationQueue(resolver, "miui_call_log");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(normerio.miui.provider.CallLog.Calls.CONTENT_URI);
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    builder.withValue("number", number);
                    builder.withValue("date", cursor.getLong(cursor.getColumnIndex("date")));
                    builder.withValue("duration", cursor.getLong(cursor.getColumnIndex("duration")));
                    builder.withValue("type", cursor.getInt(cursor.getColumnIndex("type")));
                    builder.withValue("new", cursor.getInt(cursor.getColumnIndex("new")));
                    // rawid keeps the system row's _id; removeDeletedCalls matches stored rows to
                    // system rows by this value.
                    builder.withValue("rawid", cursor.getInt(cursor.getColumnIndex("_id")));
                    // On single-SIM devices the slot column is not read and simid is 0.
                    builder.withValue("simid", SimModelDetector.isMsimDevice() ? cursor.getInt(cursor.getColumnIndex(MSimCardUtils.getInstance().getSimSlotKey())) : 0);

                    // The yellow-page lookup adds number_type and a tag; when it returns null
                    // neither column is set.
                    YellowPagePhone item = YellowPageUtils.getPhoneInfo(mContext, number, false);
                    if (item != null) {
                        String tag = null;
                        if (item.isYellowPage()) {
                            // For yellow-page numbers the tag is dropped when it only repeats the
                            // yellow-page name, so a tag equal to the name stores null.
                            tag = TextUtils.equals(item.getTag(), item.getYellowPageName()) ? null : item.getTag();
                            builder.withValue("number_type", 1);
                        } else {
                            tag = item.getTag();
                            builder.withValue("number_type", 0);
                        }
                        builder.withValue("cloud_antispam_type_tag", tag);
                    }

                    batch.add(builder.build());

                    // flush() is called as soon as more than 100 operations are queued.
                    if (batch.size() > 100) {
                        batch.flush();
                    }
                }
                // The remainder goes to flush(); skipped when nothing is queued, as with an empty
                // log.
                if (batch.size() > 0) {
                    batch.flush();
                }
            }
        } catch (Exception e) {
            // Setting the flag again lets the next requestSync run the copy once more.
            CloudServicePreferences.setOriginCalllogDiff(mContext, true);
        } finally {
            // Any exception stops reading rows and sets the pending flag again; the cursor is still
            // closed here.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true when new rows were copied or stored rows were deleted, and false only when the
     * deletion pass finds nothing to remove.
     */
    public synchronized boolean removeDeletedCalls() {
        boolean changed = true;
        ContentResolver resolver = mContext.getContentResolver();
        // Descending order puts the newest row first, which is where lastCallId is taken from
        // below.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, "_id>" + lastCallId, null, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            // calllog insert
            try {
                while (cursor.moveToNext()) {
                    insertCallLogRecord(cursor);
                    // Only the first row, the highest _id, updates lastCallId; new ids 12, 11, 10
                    // leave lastCallId at 12.
                    if (cursor.isFirst()) {
                        lastCallId = cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                }
            } finally {
                cursor.close();
            }
        } else {
        	// calllog delete
            if (cursor != null) {
                cursor.close();
            }
            // Both queries sort descending by the id that links them, which the merge walk below
            // depends on.
            Cursor callLogCursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"},
                    null, null, "_id DESC");
            Cursor cursor_db = resolver.query(normerio.miui.provider.CallLog.Calls.CONTENT_URI,
                    new String[]{"_id", "rawid", "type"},
                    null, null, "rawid DESC");
            List<Long> deletedCalls = new ArrayList<Long>();
            if (callLogCursor != null && cursor_db != null) {
            	// walk both cursors by descending id and collect stored rows whose rawid is no longer in the call log
                try {
                    // iterNext says whether the stored-row cursor advances on the next pass and
                    // logNext whether the system cursor does; each comparison advances the side
                    // holding the larger id, or both on a match.
                    boolean iterNext = true;
                    boolean logNext = true;
                    while (!iterNext || cursor_db.moveToNext()) {
                        if (!logNext || callLogCursor.moveToNext()) {
                            long callId = callLogCursor.getLong(0);
                            long rawId = cursor_db.getLong(1);
                            // A stored rawid above the current system id cannot appear later in
                            // the descending system list, so that stored row has no source; rows
                            // of type 10 are never collected. With system ids 9, 7 and rawids 9,
                            // 8, 7, 3, this branch collects 8, and 3 is collected once the system
                            // cursor runs out.
                            if (rawId > callId) {
                                if (cursor_db.getInt(2) != 10) {
                                    deletedCalls.add(cursor_db.getLong(0));
                                }
                                iterNext = true;
                                logNext = false;
                            } else if (rawId < callId) {
                                // The system row has no stored copy; only the system cursor moves
                                // on.
                                iterNext = false;
                                logNext = true;
                            } else {
                                iterNext = true;
                                logNext = true; // need next
                            }
                        } else {
                            // The system cursor is exhausted, so each remaining stored row is
                            // collected under the same type rule.
                            if (logNext) {
                                if (cursor_db.getInt(2) != 10) {
                                    deletedCalls.add(cursor_db.getLong(0));
                                }
                                iterNext = true;
                            }
                        }
                    }
                } finally {
                    callLogCursor.close();
                    cursor_db.close();
                }
            }
            // Deletes go one row at a time by the stored _id, after both cursors are closed.
            for (long id : deletedCalls) {
                resolver.delete(ContentUris.withAppendedId(normerio.miui.provider.CallLog.Calls.CONTENT_URI, id), null, null); // delete
            }
            if (deletedCalls.size() <= 0) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * Builds one stored row from the cursor's current position; unlike syncCallLogs, it maps the
     * slot value through getMiuiSimIdByCalllogSimId before storing simid.
     */
    private synchronized void insertCallLogRecord(Cursor cursor) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values;
        values = new ContentValues();
        String number = cursor.getString(cursor.getColumnIndex("number"));
        values.put("number", number);
        values.put("date", cursor.getLong(cursor.getColumnIndex("date")));
        values.put("duration", cursor.getLong(cursor.getColumnIndex("duration")));
        values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        values.put("new", cursor.getInt(cursor.getColumnIndex("new")));
        values.put("rawid", cursor.getLong(cursor.getColumnIndex("_id")));
        int slotId = 0;
        if (SimModelDetector.isMsimDevice()) {
            slotId = cursor.getInt(cursor.getColumnIndex(MSimCardUtils.getInstance().getSimSlotKey()));
        }
        int simId = MSimCardUtils.getInstance().getMiuiSimIdByCalllogSimId(mContext, slotId);
        values.put("simid", simId);

        YellowPagePhone item = YellowPageUtils.getPhoneInfo(mContext, number, false);
        if (item != null) {
            String tag = null;
            if (item.isYellowPage()) {
                tag = TextUtils.equals(item.getTag(), item.getYellowPageName()) ? null : item.getTag();
                values.put("number_type", 1);
            } else {
                tag = item.getTag();
                values.put("number_type", 0);
            }
            values.put("cloud_antispam_type_tag", tag);
        }
        // One insert per new row, outside any batch.
        resolver.insert(normerio.miui.provider.CallLog.Calls.CONTENT_URI, values);
    }

}
