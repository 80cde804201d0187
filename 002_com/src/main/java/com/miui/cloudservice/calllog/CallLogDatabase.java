/*
 * Keeps the device call log provider in step with a remote call log store, going through a content
 * resolver with the sync-adapter parameter on every URI. For upload, bindCallLogs stamps unbound
 * rows with a bind id, and getDirtyCallLogs purges never-uploaded rows already marked deleted,
 * then gathers new and deleted rows as CallLogEntry objects and removes local duplicates. After
 * upload, updatePushCallLog writes the returned source id and tag back by local row id. For
 * download, updatePullCallLog matches a server entry by source id, else by content, then updates,
 * deletes or inserts. The static sim id table feeds every simid write and holds zeros until
 * initSimIds runs.
 */
package com.miui.cloudservice.calllog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import miui.msim.SimModelDetector;
import com.miui.cloudservice.contacts.ContactDataUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import normerio.miui.msim.telephony.MiuiSimManager;
import normerio.miui.provider.CallLog;

public class CallLogDatabase {
    /**
     * Column order is positional: CallLogEntry.fromCursor reads these by index 0 to 10, so
     * reordering or inserting here must be mirrored there. Every query below uses this projection
     * or one with _id first, so getLong(0) is always the row id.
     */
    public static final String[] CALL_LOG_PROJECTION = new String[] {
        "_id",                // 0
        "source_id",          // 1
        "sync_1",             // 2
        "mark_deleted",       // 3
        "my_number",          // 4
        "number",             // 5
        "type",               // 6
        "date",               // 7
        "duration",           // 8
        "firewalltype",       // 9
        "forwarded_call",     // 10
    };
    
    /**
     * Sim id per slot, index 0 or 1. After initSimIds, -1 marks a slot with no positive sim id.
     * Before that call both entries are 0, because a new long array starts zeroed.
     */
    private static long[] sSimIds = new long[2];
    
    /**
     * Sorting by mark_deleted ASC puts rows not marked deleted first. deleteDuplicateCallLogs and
     * uniqueDirtyCallLogs keep index 0, so a live row survives ahead of a deleted copy.
     */
    private static Cursor queryCallLogs(Context context, String[] projection, String selection, String[] selectionArgs) {
        return context.getContentResolver().query(
            ContactDataUtils.addCallerIsSyncAdapterParameter(CallLog.Calls.CONTENT_URI), projection, selection, selectionArgs, "mark_deleted ASC");
    }
    
    /**
     * Assigns bindId to every row of the given slot that has no my_number yet, one update per row.
     * On a multi-SIM device a row matches if its simid is -1 or the slot's id from getSimId, so
     * initSimIds must have run; otherwise only simid 0 or -1 rows match. A bindId of -1 is refused
     * before any query. The method is synchronized on the class, together with the other
     * synchronized methods here.
     */
    public static synchronized void bindCallLogs(Context context, long bindId, int simSlot) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "bindCallLogs()... simSlot=" + simSlot);
        }
        
        if (bindId == -1) {
            Log.w("CallLogDatabase", "bindCallLogs() with bindId == -1, return");
            return;
        }
        
        String where;
        String[] selectionArgs;
        boolean dualSimCards = SimModelDetector.isMsimDevice();
        if (dualSimCards) {
            where = "my_number IS NULL AND (simid=-1 OR simid=?)";
            selectionArgs = new String[] {String.valueOf(getSimId(simSlot))};
        } else {
            where = "my_number IS NULL AND (simid=0 OR simid=-1)";
            selectionArgs = null;
        }
        Cursor cursor = queryCallLogs(context, new String[]{"_id"}, where, selectionArgs);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    bindCallLog(context, cursor.getLong(0), bindId);
                }
            } finally {
                cursor.close();
            }
        }
    }
    
    /**
     * Rows marked deleted that never got a source id are deleted from the provider here instead of
     * being reported as dirty. Because getDirtyCallLogs calls this first, the deleted rows its
     * query then returns carry a source id.
     */
    private static synchronized void clearUnsyncedDirtyCallLogs(Context context) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "clearUnsyncedDirtyCallLogs() begin...");
        }
        
        Cursor cursor = queryCallLogs(context,
                new String[]{"_id"},
                "source_id IS NULL AND mark_deleted=1",
                null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    deleteCallLog(context, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "clearUnsyncedDirtyCallLogs() end...");
        }
    }
    
    /**
     * Fills sSimIds for slots 0 and 1 from the SIM manager, storing -1 for a slot whose id is zero
     * or negative. Example: slot 0 id 3 and slot 1 id 0 give {3, -1}. It must run before
     * bindCallLogs, syncCallLog or insertCallLog for their simid values to be meaningful.
     */
    public static void initSimIds(Context context) {
        for (int i = 0; i < 2; i++) {
            sSimIds[i] = -1;
            int simId = MiuiSimManager.getInstance(context).getSimIdBySlotId(i);
            if (simId <= 0) {
                continue;
            }
            sSimIds[i] = simId;
        }
    }
    
    /**
     * The slot must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static long getSimId(int simSlot) {
        return sSimIds[simSlot];
    }
    
    /**
     * Returns the rows to upload for bindId: rows bound to it that have no source id yet, plus
     * every row marked deleted whatever its bind, limited to the call types in the IN list.
     * Unsynced deleted rows are cleared first. Rows that fromCursor rejects with null are skipped.
     * The rest pass through uniqueDirtyCallLogs, which may delete duplicate rows from the provider
     * as a side effect.
     */
    public static synchronized ArrayList<CallLogEntry> getDirtyCallLogs(Context context, long bindId) {
        clearUnsyncedDirtyCallLogs(context);
        
        ArrayList<CallLogEntry> callLogs = new ArrayList<CallLogEntry>();
        Cursor cursor = queryCallLogs(context,
                CALL_LOG_PROJECTION,
                "((my_number=? AND source_id IS NULL) OR mark_deleted=1)" + " AND (type IN (1,2,3,4,10))",
                new String[] { String.valueOf(bindId) });
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CallLogEntry callLogEntry = CallLogEntry.fromCursor(cursor);
                    if (callLogEntry != null) {
                        callLogs.add(callLogEntry);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        
        callLogs = uniqueDirtyCallLogs(context, callLogs);
        
        if(CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "getDirtyCallLogs() found " + callLogs.size() + " dirty call logs");
        }
        return callLogs;
    }
    
    /**
     * Applies one entry downloaded from the server. Rows sharing its source id and content are
     * first trimmed to one, so the lookup by source id meets a single copy. If found, a deleted
     * entry removes the row and a live one refreshes source id, tag and simid. If not found, local
     * rows with the same bind id, number, type and date are removed before a live entry is
     * inserted, so such a row is replaced rather than doubled. A deleted entry with no match only
     * removes those content matches.
     */
    public static void updatePullCallLog(Context context, CallLogEntry callLogEntry, int simSlot) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "updatePullCallLog(): " + callLogEntry.toJsonObject());
        }
        
        deleteDuplicateCallLogs(context, callLogEntry);
        long existingCallLogId = findCallLogBySourceId(context, callLogEntry.getSourceId());
        if (existingCallLogId != -1) {
            if (callLogEntry.isDeleted()) {
                deleteCallLog(context, existingCallLogId);
            } else {
                syncCallLog(context, existingCallLogId, callLogEntry, simSlot);
            }
        } else {
            deleteCallLogs(context, findDuplicateCallLogs(context, callLogEntry));
            if (!callLogEntry.isDeleted()) {
                insertCallLog(context, callLogEntry, simSlot);
            }
        }
    }
    
    /**
     * Applies the server's answer to an upload, matching by the local row id carried in the entry
     * as its ckey. A deleted entry removes the row; otherwise source id, tag and simid are
     * written. If the id is not positive or the row no longer exists, nothing happens.
     */
    public static void updatePushCallLog(Context context, CallLogEntry callLogEntry, int simSlot) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "updatePushCallLog(): " + callLogEntry.toJsonObject());
        }
        
        long existingCallLogId = findCallLogById(context, callLogEntry.getId());
        if (existingCallLogId != -1) {
            if (callLogEntry.isDeleted()) {
                deleteCallLog(context, existingCallLogId);
            } else {
                syncCallLog(context, existingCallLogId, callLogEntry, simSlot);
            }
        }
    }
    
    /**
     * Returns the _id of the first row with this source id, or -1 if there is none. Because of the
     * sort, that is a row not marked deleted when one exists.
     */
    private static long findCallLogBySourceId(Context context, String sourceId) {
        Cursor cursor = queryCallLogs(context, CALL_LOG_PROJECTION,
                "source_id=?",
                new String[] {sourceId});
        if (cursor != null) {
            // Returning inside try still runs finally, so the cursor is closed on both paths.
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }
    
    /**
     * Ids of zero or below never reach the provider and yield -1. This covers entries built from
     * server JSON, whose id is -1.
     */
    private static long findCallLogById(Context context, long id) {
        if (id <= 0) {
            return -1;
        }
        
        Cursor cursor = queryCallLogs(context, CALL_LOG_PROJECTION,
                "_id=?",
                new String[] {String.valueOf(id)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        
        return -1;
    }
    
    /**
     * Collects _ids of rows with the same bind id, number, type and date as the entry, ignoring
     * source id, so synced and unsynced copies both match. The order follows the mark_deleted
     * sort. The bind id is compared as its decimal string.
     */
    private static List<Long> findDuplicateCallLogs(Context context, CallLogEntry callLogEntry) {
        List<Long> ids = new ArrayList<Long>();
        
        Cursor cursor = queryCallLogs(context,
                CALL_LOG_PROJECTION,
                "my_number=? AND number=? AND type=? AND date=?",
                new String[] { String.valueOf(callLogEntry.getBindId()), callLogEntry.getNumber(), String.valueOf(callLogEntry.getType()), String.valueOf(callLogEntry.getDate()) });
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        
        if (CallLogUrls.DEBUG && ids.size() > 1) {
            Log.d("CallLogDatabase", "findDuplicateCallLogs() found " + ids.size() + " call logs: " + callLogEntry.getId());
        }
        
        return ids;
    }
    
    /**
     * Keeps the first row among those sharing the entry's source id and content and deletes the
     * rest. Example: ids [4, 9, 12] deletes 9 and 12 and leaves 4 for the source id lookup that
     * follows.
     */
    private static void deleteDuplicateCallLogs(Context context, CallLogEntry callLogEntry) {
        List<Long> ids = findDuplicateCallLogsExt(context, callLogEntry);
        int size = ids.size();
        if (size > 1) {
            deleteCallLogs(context, ids.subList(1, size));
        }
    }
    
    /**
     * For each dirty entry, the first row of its duplicate group decides whether the entry is
     * kept. Later rows in the group are deleted. Example: rows 5 and 7 share number, type and
     * date. Entry 5 is kept, row 7 is deleted, and entry 7 is skipped when its turn comes. An
     * entry marked deleted is always returned and its row is kept. Any other entry is returned only
     * if its own group query finds a first row that has not been claimed yet.
     */
    private static ArrayList<CallLogEntry> uniqueDirtyCallLogs(Context context, ArrayList<CallLogEntry> callLogs) {
        ArrayList<CallLogEntry> uniqueCallLogs = new ArrayList<CallLogEntry>();
        HashSet<Long> uniquedIds = new HashSet<Long>();
        HashSet<Long> deletedIds = new HashSet<Long>();
        
        // The first pass claims every deleted entry's id, so the second pass neither returns it
        // twice nor deletes its row as a duplicate.
        for (CallLogEntry callLogEntry : callLogs) {
            if (callLogEntry.isDeleted()) {
                uniqueCallLogs.add(callLogEntry);
                uniquedIds.add(callLogEntry.getId());
            }
        }
        
        for (CallLogEntry callLogEntry : callLogs) {
            long id = callLogEntry.getId();
            if (uniquedIds.contains(id) || deletedIds.contains(id)) {
                continue;
            }
            
            List<Long> ids = findDuplicateCallLogs(context, callLogEntry);
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                long existingCallLogId = ids.get(i);
                // This skip also applies at i == 0. If the group's first row was already claimed,
                // this entry is not returned, yet later unclaimed rows in the group are still
                // deleted.
                if (uniquedIds.contains(existingCallLogId) || deletedIds.contains(existingCallLogId)) {
                    continue;
                }
                
                if (i == 0) {
                    uniqueCallLogs.add(callLogEntry);
                    // The claimed id is the group's first row, which may differ from this entry's
                    // own id. A later entry whose id equals it is then skipped at the top of the
                    // loop.
                    uniquedIds.add(existingCallLogId);
                    
                    if (CallLogUrls.DEBUG) {
                        Log.d("CallLogDatabase", "uniqueDirtyCallLogs() found unique call log: " + existingCallLogId);
                    }
                } else {
                    deleteCallLog(context, existingCallLogId);
                    // Recording the deletion stops later groups that contain the same row from
                    // deleting it again or claiming it.
                    deletedIds.add(existingCallLogId);
                }
            }
        }
        
        return uniqueCallLogs;
    }
    
    /**
     * Like findDuplicateCallLogs, but it also requires the same source id, so only copies of one
     * downloaded entry match.
     */
    private static List<Long> findDuplicateCallLogsExt(Context context, CallLogEntry callLogEntry) {
        List<Long> ids = new ArrayList<Long>();
        
        Cursor cursor = queryCallLogs(context,
                CALL_LOG_PROJECTION,
                "source_id=? AND my_number=? AND number=? AND type=? AND date=?",
                new String[] { callLogEntry.getSourceId(), String.valueOf(callLogEntry.getBindId()), callLogEntry.getNumber(), String.valueOf(callLogEntry.getType()), String.valueOf(callLogEntry.getDate()) });
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        
        if (CallLogUrls.DEBUG && ids.size() > 1) {
            Log.d("CallLogDatabase", "findDuplicateCallLogsExt() found " + ids.size() + " call logs");
        }
        
        return ids;
    }
    
    /**
     * Single-row URI for updates and deletes, carrying the same sync-adapter parameter as the
     * queries.
     */
    private static Uri getCallLogUri(long callLogId) {
        return ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, callLogId));
    }
    
    private static Uri getCallLogsUri() {
        return ContactDataUtils.addCallerIsSyncAdapterParameter(CallLog.Calls.CONTENT_URI);
    }
    
    /**
     * Writes bindId into my_number as a decimal string. This takes the row out of the my_number IS
     * NULL filter of bindCallLogs and into the my_number=? filter of getDirtyCallLogs.
     */
    private static void bindCallLog(Context context, long callLogId, long bindId) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "bindCallLog(): rowId = " + callLogId + ", bindId = " + bindId);
        }
        
        if (callLogId == -1) {
            Log.w("CallLogDatabase", "bindCallLog() with rowId == -1, return");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("my_number", String.valueOf(bindId));
        context.getContentResolver().update(getCallLogUri(callLogId), values, null, null);
    }
    
    /**
     * Updates only source_id, sync_1 (the tag as a string) and simid; the call details stay as
     * they are. Once the row has a source id, getDirtyCallLogs no longer returns it unless it is
     * marked deleted.
     */
    private static void syncCallLog(Context context, long callLogId, CallLogEntry callLogEntry, int simSlot) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "syncCallLog(): " + callLogId + " simSlot=" + simSlot);
        }
        
        if (callLogId == -1) {
            Log.w("CallLogDatabase", "syncCallLog() with rowId == -1, return");
            return;
        }
        
        ContentValues values = new ContentValues();
        values.put("source_id", callLogEntry.getSourceId());
        values.put("sync_1", String.valueOf(callLogEntry.getTag()));
        values.put("simid", Long.valueOf(getSimId(simSlot)));
        context.getContentResolver().update(getCallLogUri(callLogId), values, null, null);
    }
    
    /**
     * A -1 id, the finders' not-found value, is ignored with a warning rather than sent to the
     * provider.
     */
    private static void deleteCallLog(Context context, long callLogId) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "deleteCallLog(): " + callLogId);
        }
        
        if (callLogId == -1) {
            Log.w("CallLogDatabase", "deleteCallLog() with rowId == -1, return");
            return;
        }
        
        context.getContentResolver().delete(getCallLogUri(callLogId), null, null);
    }
    
    /**
     * Deletes all given rows in one statement. Example: [7, 9] becomes "_id IN (7,9)". Null or
     * empty lists return early, which also avoids an empty IN list.
     */
    private static void deleteCallLogs(Context context, List<Long> callLogIds) {
        if (callLogIds == null || callLogIds.isEmpty()) {
            return;
        }
        
        String where = "_id IN (" + TextUtils.join(",", callLogIds) + ")";
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "deleteCallLogs(): " + where);
        }
        context.getContentResolver().delete(getCallLogsUri(), where, null);
    }
    
    /**
     * Inserts a downloaded entry with every projected column except _id, plus the simid for the
     * given slot. The new row already has a source id, so it is not picked up as dirty. The
     * caller_is_syncback=false parameter is added to the insert URI only.
     */
    private static void insertCallLog(Context context, CallLogEntry callLogEntry, int simSlot) {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogDatabase", "insertCallLog(): " + callLogEntry.toJsonObject() + " simSlot=" + simSlot);
        }
        
        ContentValues values = new ContentValues();
        values.put("source_id", callLogEntry.getSourceId());
        values.put("sync_1", callLogEntry.getTag());
        values.put("mark_deleted", callLogEntry.isDeleted() ? 1 : 0);
        values.put("my_number", callLogEntry.getBindId());
        values.put("number", callLogEntry.getNumber());
        values.put("type", callLogEntry.getType());
        values.put("date", callLogEntry.getDate());
        values.put("duration", callLogEntry.getDuration());
        values.put("firewalltype", callLogEntry.getFirewallType());
        values.put("forwarded_call", callLogEntry.isForwardedCall() ? 1 : 0);
        values.put("simid", Long.valueOf(getSimId(simSlot)));
        
        Uri.Builder builder = ContactDataUtils.addCallerIsSyncAdapterParameter(CallLog.Calls.CONTENT_URI).buildUpon();
        builder.appendQueryParameter("caller_is_syncback", "false");
        context.getContentResolver().insert(builder.build(), values);
    }
    
}
