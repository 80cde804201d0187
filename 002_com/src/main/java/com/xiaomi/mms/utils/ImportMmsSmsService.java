/*
 * Copies the phone's messages from the system SMS and MMS content providers into the app's own
 * message database. A start request sends an intent to this service, which reads a stored sync
 * state, may drop and recreate the local tables, and then starts a worker thread. The SMS pass and
 * the MMS pass each run inside one database transaction. For every row they get or create a thread
 * for its address, and they keep per-thread totals in static maps before writing message_count,
 * unread_count, read and has_draft back into the threads table. Each MMS also brings its address
 * rows and parts, and attachment bytes are streamed from each system part into a file-backed local
 * part.
 */
package com.xiaomi.mms.utils;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;
import com.xiaomi.mms.providers.DatabaseHelper;
import com.xiaomi.mms.providers.MmsProvider;
import com.xiaomi.mms.providers.MmsSmsProvider;
import com.xiaomi.mms.providers.ProviderUtils;
import com.xiaomi.mms.providers.SelectionBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ming.util.BuildModelUtil;
import ming.util.IOUtils;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.MsimDebugUtils;
import normerio.miui.msim.telephony.MiuiSmsManager;

import selterix.guide.ImportGuideUtils;
import selterix.util.SelteRixPreferences;

public class ImportMmsSmsService extends Service {

    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "ImportMmsSmsService.XXLL";

    /**
     * Set when an import thread starts; isImporting reports it, while isImportInProgress reads the
     * stored sync state.
     */
    private static boolean sIsImporting = false;

    /**
     * The denominator of the SMS progress percentage. It is package-visible and only read here, so
     * it must be set before copyLocalSmsData runs for the percentage to mean anything.
     */
    static int totalSmsCount = 0;
    /**
     * The number of SMS rows inserted since the last start command, which resets it. Rows skipped
     * for an empty body or address are not counted.
     */
    private static int importedSmsCount = 0;
    /**
     * The last percentage broadcast, so each whole percent is sent at most once. It is reset
     * together with importedSmsCount.
     */
    private static int lastImportProgress = 0;

    /**
     * Address-to-thread cache shared by both passes, so an SMS and an MMS with the same normalized
     * address reuse one thread. onStartCommand clears it only when it wipes the local tables, unlike
     * the three count maps below, which it clears before every import.
     */
    private static HashMap<String, Long> threadIdByAddress = new HashMap<String, Long>();
    /**
     * Number of non-draft messages per thread id, summed over both passes. Because the map is not
     * cleared between the passes, a thread that has both SMS and MMS gets the combined total from
     * whichever pass writes it last.
     */
    private static HashMap<Long, Integer> messageCountByThread = new HashMap<Long, Integer>();
    /**
     * Number of drafts per thread id. This number itself is later written into has_draft, so a
     * thread with two drafts gets has_draft = 2.
     */
    private static HashMap<Long, Integer> draftCountByThread = new HashMap<Long, Integer>();
    /**
     * Number of unread incoming messages per thread id, counted only for SMS type 1 or MMS box 1
     * rows with read 0.
     */
    private static HashMap<Long, Integer> unreadCountByThread = new HashMap<Long, Integer>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent delivers no import request, so nothing is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        Log.i(TAG, "onStartCommand        sIsImporting = " + sIsImporting);

        // Only intents carrying this extra, as built by startImport and startImportFromMms,
        // trigger work. The count maps and progress are reset for each run, but the thread cache
        // is kept unless the tables are wiped.
        if (intent.getBooleanExtra("import_mms_sms", false)) {
            messageCountByThread.clear();
            draftCountByThread.clear();
            unreadCountByThread.clear();
            importedSmsCount = 0;
            lastImportProgress = 0;
            Context appContext = getApplicationContext();
            int smsSyncState = SelteRixPreferences.getSmsSyncState(appContext);
            // State 0 starts the import directly. State 2 first wipes the local tables, so cached
            // thread ids would point at deleted threads and the cache is cleared too, then the
            // state goes back to 0. Any other state, including 1, which isImportInProgress treats
            // as running, stops the service.
            if (smsSyncState == 0) {
                startImportThread();
            } else if (smsSyncState == 2) {
                clearMiDatabase(appContext);
                threadIdByAddress.clear();
                SelteRixPreferences.setSmsSyncState(appContext, 0);
                startImportThread();
            } else {
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The flag is set before the thread starts, so isImporting already reports true when this
     * method returns.
     */
    private void startImportThread() {
        sIsImporting = true;
        Thread thread = new Thread(new ImportMmsSmsRunnable(this));
        thread.start();
    }

    /**
     * Adds the row counts of the system MMS and SMS providers. A provider that returns a null
     * cursor adds 0, so 12 MMS and 30 SMS give 42.
     */
    public static int countMmsAndSms(Context context) {
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        int count = 0;
        Cursor cursor = contentResolver.query(Uri.parse("content://mms"), null, null, null, null);
        if (cursor != null) {
            count = 0 + cursor.getCount();
            cursor.close();
        }

        Cursor cursor2 = contentResolver.query(Uri.parse("content://sms"), null, null, null, null);
        if (cursor2 != null) {
            count += cursor2.getCount();
            cursor2.close();
        }

        return count;
    }

    /**
     * Returns false without sending anything when the stored sync state is 1. Otherwise it sends
     * the import intent and returns true, even if onStartCommand then stops because of another
     * state.
     */
    public static boolean startImport(Context context) {
        boolean result;
        Log.i(TAG, "startImportMmsSmsService     state = " + SelteRixPreferences.getSmsSyncState(context).intValue());
        if (!isImportInProgress(context)) {
            Intent intent = new Intent(context, ImportMmsSmsService.class);
            intent.putExtra("import_mms_sms", true);
            context.startService(intent);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same check and intent as startImport, with an extra is_from_mms flag added to the intent.
     */
    public static boolean startImportFromMms(Context context) {
        Log.i(TAG, "startImportMmsSmsService     state = " + SelteRixPreferences.getSmsSyncState(context).intValue());

        if (!isImportInProgress(context)) {
            Intent intent = new Intent(context, ImportMmsSmsService.class);
            intent.putExtra("import_mms_sms", true);
            intent.putExtra("is_from_mms", true);
            context.startService(intent);
            return true;
        }

        return false;
    }

    /** Whether this process has started an import thread (the guide then follows its progress). */
    public static boolean isImporting(Context context) {
        return sIsImporting;
    }

    /**
     * Reads the persisted sync state, so the answer holds across processes, unlike the static flag
     * read by isImporting.
     */
    public static boolean isImportInProgress(Context context) {
        return SelteRixPreferences.getSmsSyncState(context).intValue() == 1;
    }

    /**
     * Drops and recreates every table the helper manages, leaving the local database empty. It
     * logs how long that took in milliseconds.
     */
    private static void clearMiDatabase(Context context) {
        long timeNow = System.currentTimeMillis();
        DatabaseHelper dbOps = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbOps.getWritableDatabase();
        dbOps.dropTables(db);
        dbOps.onCreate(db);
        Log.i(TAG, "makeSureMiDbEmpty======================  use time: " + (System.currentTimeMillis() - timeNow));
    }

    /**
     * For example "ab c\t1" becomes "ABC1". Any character at or below the space code is removed,
     * and a null address throws.
     */
    public static String normalizeAddress(String address) {
        StringBuilder buf = new StringBuilder();
        int len = address.length();
        for (int i = 0; i < len; i++) {
            char c = address.charAt(i);
            // Drop spaces and control characters, upper-case the rest.
            if (c > ' ') {
                buf.append(Character.toUpperCase(c));
            }
        }
        return buf.toString();
    }

    /**
     * Splits on commas only, without trimming. "a,b" gives [a, b], and trailing empty pieces are
     * dropped by String.split, so "a,b," also gives two entries. A null input returns null, not an
     * empty list.
     */
    public static List<String> splitAddresses(String addrList) {
        List<String> addresses;

        if (addrList == null) {
            addresses = null;
        } else {
            addresses = new ArrayList<String>();
            String[] splitted = addrList.split(",");

            for (int i = 0; i < splitted.length; i++) {
                addresses.add(splitted[i]);
            }
        }

        return addresses;
    }

    // Copies the system sms into the local sms database
    public static void copyLocalSmsData(Context context) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "copyLocalSmsData start...", new DebugException());
        }

        // The rows are read newest first by the provider's date column. Every insert and thread
        // update below shares one transaction, which is committed only after the whole cursor is
        // processed.
        DatabaseHelper dbOps = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbOps.getWritableDatabase();
        ContentResolver contentResolver = context.getContentResolver();
        String dateColumn = LocalSyncer.getDateColumn();
        Cursor smsCursor = contentResolver.query(Uri.parse("content://sms"), null, null, null, dateColumn + " DESC");

        try {
            db.beginTransaction();

            // Returning here ends the transaction in the finally block without marking it
            // successful; nothing has been written at that point.
            if (smsCursor == null) {
                return;
            }

            if (smsCursor.moveToFirst()) {
                int bodyIndex = smsCursor.getColumnIndex("body");
                int addrIndex = smsCursor.getColumnIndex("address");
                int typeIndex = smsCursor.getColumnIndex("type");
                int statusIndex = smsCursor.getColumnIndex("status");
                int dateIndex = smsCursor.getColumnIndex(dateColumn);
                int dateSentIndex = smsCursor.getColumnIndex("date_sent");
                int readIndex = smsCursor.getColumnIndex("read");
                int lockedIndex = smsCursor.getColumnIndex("locked");
                // Stays at -1 unless the device is dual-SIM and the SIM slot column named by the
                // SMS manager exists in this cursor.
                int subID = -1;
                if (MsimUtils.supportDualSimCards()) {
                    String mmsSimSlotKey = MiuiSmsManager.getInstance(context).getMmsSimSlotKey();
                    if (!TextUtils.isEmpty(mmsSimSlotKey)) {
                        subID = smsCursor.getColumnIndex(mmsSimSlotKey);
                    }
                }

                Log.i(TAG, "copyLocalData start   sms count = " + smsCursor.getCount());

                String body;
                int type;
                int status;
                long date;
                long dateSent;
                int read;
                int locked;
                int simSlot;
                String curMxSmsAddr;
                // One ContentValues is reused for every row, so keys that only some rows set are
                // removed explicitly below, or they would carry over from the previous row.
                boolean isDualSimCards = MsimUtils.supportDualSimCards();
                ContentValues contentValues = new ContentValues();
                do {
                    body = smsCursor.getString(bodyIndex);
                    curMxSmsAddr = smsCursor.getString(addrIndex);
                    // With continue inside do-while, control goes to moveToNext, so the row is
                    // skipped without being inserted or counted.
                    if (TextUtils.isEmpty(body) || TextUtils.isEmpty(curMxSmsAddr)) {
                        continue;
                    }

                    curMxSmsAddr = normalizeAddress(curMxSmsAddr);
                    type = smsCursor.getInt(typeIndex);
                    status = smsCursor.getInt(statusIndex);
                    date = smsCursor.getLong(dateIndex);
                    // getColumnIndex returns -1 when the column is absent, and this check also
                    // treats index 0 as absent; either way date_sent falls back to date.
                    dateSent = (dateSentIndex > 0 ? smsCursor.getLong(dateSentIndex) : date);
                    read = smsCursor.getInt(readIndex);
                    locked = smsCursor.getInt(lockedIndex);
                    simSlot = 0;
                    // The system SIM id is mapped to the app's SIM id. When no slot column was
                    // found, the cursor's columns are logged and sim_id stays 0.
                    if (isDualSimCards) {
                        if (subID != -1) {
                            int smsSimIdBySmsSimId = smsCursor.getInt(subID);
                            simSlot = MsimMiuiUtils.getInstance().getMiuiSimIdBySmsSimId(context, smsSimIdBySmsSimId);
                        } else {
                            MsimDebugUtils.printColumnNameAndIntValueFromCursor(smsCursor);
                        }
                    }

                    contentValues.put("type", type);
                    contentValues.put("status", status);
                    contentValues.put("date", date);
                    contentValues.put("date_sent", dateSent);
                    contentValues.put("body", body);
                    contentValues.put("address", curMxSmsAddr);
                    contentValues.put("read", read);
                    contentValues.put("locked", locked);
                    contentValues.put("sim_id", simSlot);
                    contentValues.put("sync_state", 0);
                    // Read messages are also stored as seen with advanced_seen 3. Unread rows must
                    // drop these keys left from an earlier read row.
                    if (read == 1) {
                        contentValues.put("seen", read);
                        contentValues.put("advanced_seen", 3);
                    } else {
                        contentValues.remove("seen");
                        contentValues.remove("advanced_seen");
                    }

                    // Cleared each row so that if no thread id can be obtained, the row is
                    // inserted without one instead of with the previous row's thread.
                    contentValues.remove("thread_id");
                    Long threadIdLong = threadIdByAddress.get(curMxSmsAddr);
                    // The cache is keyed by the normalized address. A miss, or a cached id of 0 or
                    // less, asks MmsSmsProvider for the thread, and only a positive id is cached
                    // and stored.
                    if (threadIdLong == null || threadIdLong.longValue() <= 0) {
                        Cursor cursor = MmsSmsProvider.getOrCreateThreadId(context, splitAddresses(curMxSmsAddr), new String[]{"_id"}, 0, true, date, body, 0);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    threadIdLong = new Long(cursor.getLong(0));
                                    if (threadIdLong > 0) {
                                        threadIdByAddress.put(curMxSmsAddr, threadIdLong);
                                        contentValues.put("thread_id", threadIdLong);
                                    }
                                } else {
                                    Log.e(TAG, "getOrCreateThreadId returned no rows!");
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    } else {
                        contentValues.put("thread_id", threadIdLong);
                    }

                    // A draft (type 3) only increases the draft count, and every other type
                    // increases the message count. Incoming unread (type 1, read 0) also adds to
                    // the unread count, so an unread incoming SMS counts in two maps.
                    if (threadIdLong != null && threadIdLong.longValue() > 0) {
                        Integer messageCount = messageCountByThread.get(threadIdLong);
                        Integer unreadCount = unreadCountByThread.get(threadIdLong);
                        Integer draftCount = draftCountByThread.get(threadIdLong);
                        if (type == 3) {
                            if (draftCount == null) {
                                draftCount = new Integer(1);
                            } else {
                                draftCount = draftCount + 1;
                            }
                            draftCountByThread.put(threadIdLong, draftCount);
                        } else {
                            if (messageCount == null) {
                                messageCount = new Integer(1);
                            } else {
                                messageCount = messageCount + 1;
                            }
                            messageCountByThread.put(threadIdLong, messageCount);
                        }
                        if (type == 1 && read == 0) {
                            if (unreadCount == null) {
                                unreadCount = new Integer(1);
                            } else {
                                unreadCount = unreadCount + 1;
                            }
                            unreadCountByThread.put(threadIdLong, unreadCount);
                        }
                    }

                    db.insert("sms", null, contentValues);

                    importedSmsCount++;
                    // For example, with totalSmsCount 200 and the third row inserted, 100 × 3 /
                    // 200 = 1.5 truncates to 1, which is above 0, so 1 is broadcast. If
                    // totalSmsCount is 0, the float division gives infinity, the cast gives
                    // Integer.MAX_VALUE, and nothing is broadcast.
                    int progress = (int) (100.0F * importedSmsCount / totalSmsCount);
                    if (progress > lastImportProgress && progress <= 100) {
                        lastImportProgress = progress;
                        ImportGuideUtils.sendRefreshBroadcast(context, 3, lastImportProgress);
                    }
                } while (smsCursor.moveToNext());

                // Walks every cached thread, including threads cached by an earlier run that was
                // not wiped, and writes the totals gathered so far. Threads with no count in a map
                // keep their current column value.
                Collection<Long> threadIdCollection = threadIdByAddress.values();
                Iterator<Long> threadIdsIterator = threadIdCollection.iterator();

                while (threadIdsIterator.hasNext()) {
                    Long thread_ids = threadIdsIterator.next();
                    Integer messageCount = messageCountByThread.get(thread_ids);
                    if (messageCount != null && messageCount > 0) {
                        db.execSQL("  UPDATE threads SET message_count = " + messageCount + "  WHERE threads._id = " + thread_ids + ";");
                    }
                    Integer unreadCount = unreadCountByThread.get(thread_ids);
                    if (unreadCount != null && unreadCount > 0) {
                        db.execSQL("  UPDATE threads SET unread_count = " + unreadCount + "  WHERE threads._id = " + thread_ids + ";");
                        // This runs right after unread_count was set to a positive number, so the
                        // CASE always yields 0 here. For example, unread_count 2 sets read to 0.
                        db.execSQL("UPDATE threads SET read = CASE unread_count WHEN 0 THEN 1 ELSE 0 END " + " WHERE threads._id=" + thread_ids);
                    }

                    Integer draftCount = draftCountByThread.get(thread_ids);
                    if (draftCount != null && draftCount > 0) {
                        db.execSQL("  UPDATE threads SET has_draft = " + draftCount + "  WHERE threads._id = " + thread_ids + ";");
                    }
                }
                db.setTransactionSuccessful();
            }

        } finally {
            db.endTransaction();
            IOUtils.closeQuietly(smsCursor);
        }
    }

    /**
     * Mirrors copyLocalSmsData for MMS: one transaction and the same date ordering. Per-message
     * work is handed to importMmsPdu, which fills the shared count maps and the list of threads
     * touched.
     */
    public static void copyLocalMmsData(Context context) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "copyLocalMmsData start...", new DebugException());
        }
        DatabaseHelper dbOps = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbOps.getWritableDatabase();
        String dateColumn = LocalSyncer.getDateColumn();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor mmsCursor = contentResolver.query(Uri.parse("content://mms"), null,null, null,  dateColumn + " DESC");
        try {
            db.beginTransaction();
            // An empty or missing cursor commits an empty transaction and returns.
            if (mmsCursor == null || !mmsCursor.moveToFirst()) {
                db.setTransactionSuccessful();
                return;
            }
            // Threads written in this pass. It can hold the same id many times, and each repeat
            // just runs the same updates again with the same values.
            ArrayList<Long> allThreadIds = new ArrayList<Long>();
            do {
                importMmsPdu(context, mmsCursor, db, allThreadIds, messageCountByThread, draftCountByThread, unreadCountByThread);
            } while (mmsCursor.moveToNext());
            // update message_count, unread_count and has_draft for all the threads we wrote to
            for (Long threadId : allThreadIds) {
                Integer messageCount = messageCountByThread.get(threadId);
                if (messageCount != null && messageCount > 0) {
                    db.execSQL("  UPDATE threads SET message_count = " + messageCount + "  WHERE threads._id = " + threadId + ";");
                }
                Integer unreadCount = unreadCountByThread.get(threadId);
                if (unreadCount != null && unreadCount > 0) {
                    db.execSQL("  UPDATE threads SET unread_count = " + unreadCount + "  WHERE threads._id = " + threadId + ";");
                    db.execSQL("UPDATE threads SET read = CASE unread_count WHEN 0 THEN 1 ELSE 0 END " + " WHERE threads._id=" + threadId);
                }

                Integer draftCount = draftCountByThread.get(threadId);
                if (draftCount != null && draftCount > 0) {
                    db.execSQL("  UPDATE threads SET has_draft = " + draftCount + "  WHERE threads._id = " + threadId + ";");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            IOUtils.closeQuietly(mmsCursor);
        }
    }

    /**
     * Copies one MMS row at the cursor's current position: it builds the pdu values, looks up the
     * address, resolves the thread, updates the counts, inserts the pdu, then inserts its addr
     * rows and parts. The count maps passed in shadow the static fields of the same names.
     */
    private static void importMmsPdu(Context context, Cursor mmsCursor, SQLiteDatabase db, ArrayList<Long> allThreadIds, HashMap<Long, Integer> messageCountByThread, HashMap<Long, Integer> draftCountByThread, HashMap<Long, Integer> unreadCountByThread) {
        ContentResolver contentResolver = context.getContentResolver();
        int msg_box = mmsCursor.getInt(mmsCursor.getColumnIndex("msg_box"));
        int m_type = mmsCursor.getInt(mmsCursor.getColumnIndex("m_type"));
        long date = mmsCursor.getLong(mmsCursor.getColumnIndex(LocalSyncer.getDateColumn()));
        /**
         * On the MeiZu MX3 the mms date is in milliseconds;
         * change it to seconds
         */
        if (BuildModelUtil.isMeiZuMX3() && (date + "").length() == 13) {
            date /= 1000;
        }
        long date_sent;
        try {
            // When date_sent is absent, getColumnIndex gives -1 and getLong throws, so the catch
            // falls back to date.
            date_sent = mmsCursor.getLong(mmsCursor.getColumnIndex("date_sent"));
        } catch (Exception ex) {
            date_sent = date;
        }
        int m_size = mmsCursor.getInt(mmsCursor.getColumnIndex("m_size"));
        String sub = mmsCursor.getString(mmsCursor.getColumnIndex("sub"));
        int sub_cs = mmsCursor.getInt(mmsCursor.getColumnIndex("sub_cs"));
        int read = mmsCursor.getInt(mmsCursor.getColumnIndex("read"));
        int locked = mmsCursor.getInt(mmsCursor.getColumnIndex("locked"));
        String content_type = mmsCursor.getString(mmsCursor.getColumnIndex("ct_t"));
        String content_location = mmsCursor.getString(mmsCursor.getColumnIndex("ct_l"));
        String msgID = mmsCursor.getString(mmsCursor.getColumnIndex("_id"));
        String expiry = mmsCursor.getString(mmsCursor.getColumnIndex("exp"));

        // The same SIM-slot lookup as in the SMS pass, repeated for each MMS row.
        int subID = -1;
        if (MsimUtils.supportDualSimCards()) {
            String mmsSimSlot = MiuiSmsManager.getInstance(context).getMmsSimSlotKey();
            if (!TextUtils.isEmpty(mmsSimSlot)) {
                subID = mmsCursor.getColumnIndex(mmsSimSlot);
            }
        }
        int simSlot = 0;
        if (MsimUtils.supportDualSimCards()) {
            if (subID != -1) {
                int smsSimIdBySmsSimId = mmsCursor.getInt(subID);
                simSlot = MsimMiuiUtils.getInstance().getMiuiSimIdBySmsSimId(context, smsSimIdBySmsSimId);
            } else {
                MsimDebugUtils.printColumnNameAndIntValueFromCursor(mmsCursor);
            }
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_box", msg_box);
        contentValues.put("m_type", m_type);
        contentValues.put("date", date);
        contentValues.put("date_sent", date_sent);
        contentValues.put("m_size", m_size);
        contentValues.put("exp", expiry);
        contentValues.put("ct_l", content_location);
        contentValues.put("read", read);
        contentValues.put("locked", locked);
        contentValues.put("ct_t", content_type);
        contentValues.put("deleted", 0);
        contentValues.put("sync_state", 0);
        contentValues.put("sim_id", simSlot);
        if (read == 1) {
            contentValues.put("seen", read);
            contentValues.put("advanced_seen", 3);
        }
        // An empty subject is stored as "" with a null charset. Otherwise the subject is decoded
        // and its charset copied from the cursor.
        if (TextUtils.isEmpty(sub)) {
            contentValues.put("sub", "");
            contentValues.put("sub_cs", (Integer) null);
        } else {
            contentValues.put("sub", MmsImportToLocalUtils.decodeSubject(sub));
            contentValues.put("sub_cs", mmsCursor.getInt(mmsCursor.getColumnIndex("sub_cs")));
        }
        contentValues.put("need_download", 0);

        // Messages without an address are dropped before any thread, count or row is created.
        String recipient = MmsLocalSyncer.getAddress(contentResolver, msgID, false);
        if (TextUtils.isEmpty(recipient)) {
            return;
        }
        recipient = ProviderUtils.normalizeNumber(recipient);
        contentValues.put("addresses", recipient);
        // The recipient set is taken from the "addresses" value just stored. Its entries become
        // the addr rows once the pdu is inserted.
        HashSet<String> recipients = SelectionBuilder.extractAddresses(contentValues);
        int addrType = MmsProvider.getAddressType(m_type);
        // The cache key is the provider-normalized address, so an MMS reuses a thread cached by
        // the SMS pass only when both normalizations give the same string.
        Long thread_id = threadIdByAddress.get(recipient);

        if (thread_id == null || thread_id.longValue() <= 0) {
            Cursor cursor = MmsSmsProvider.getOrCreateThreadId(context, SelectionBuilder.buildRecipientList(contentValues), new String[]{"_id"}, 0, true, date, sub, sub_cs);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        thread_id = new Long(cursor.getLong(0));
                        if (thread_id > 0) {
                            threadIdByAddress.put(recipient, thread_id);
                            contentValues.put("thread_id", thread_id);
                        }
                    } else {
                        Log.e(TAG, "getOrCreateThreadId returned no rows!");
                    }
                } finally {
                    cursor.close();
                }
            }
        } else {
            contentValues.put("thread_id", thread_id);
        }

        // The counts are updated before the pdu insert, so they also include a message whose
        // insert then fails. Box 3 counts as a draft, only the three listed m_type values count as
        // messages, and other types add to neither map.
        if (thread_id != null && thread_id.longValue() > 0) {
            allThreadIds.add(thread_id);
            Integer messageCount = messageCountByThread.get(thread_id);
            Integer unreadCount = unreadCountByThread.get(thread_id);
            Integer draftCount = draftCountByThread.get(thread_id);
            if (msg_box == 3) {
                if (draftCount == null) {
                    draftCount = new Integer(1);
                } else {
                    draftCount = draftCount + 1;
                }
                draftCountByThread.put(thread_id, draftCount);
            } else if (m_type == 132 || m_type == 130 || m_type == 128) {
                if (messageCount == null) {
                    messageCount = new Integer(1);
                } else {
                    messageCount = messageCount + 1;
                }
                messageCountByThread.put(thread_id, messageCount);
            }
            if (msg_box == 1 && read == 0) {
                if (unreadCount == null) {
                    unreadCount = new Integer(1);
                } else {
                    unreadCount = unreadCount + 1;
                }
                unreadCountByThread.put(thread_id, unreadCount);
            }
        }

        // The values are passed through MmsDatabaseInfoManager before the insert. A result of 0 or
        // less stops the method, so that message gets no addr or part rows.
        long insertedId = db.insert("pdu", null, MmsDatabaseInfoManager.INSTANCE.filterRawValuesIfNeeded(context, contentValues, false));
        if (insertedId <= 0) {
            Log.i(TAG, "importMmsPdu   error   newMmsUri = " + insertedId);
            return;
        }
        if (recipients != null) {
            // One ContentValues is reused for all addresses; only "address" changes, so every addr
            // row shares the msg_id, the type derived from m_type, and charset 106.
            ContentValues addrValues = new ContentValues();
            addrValues.put("msg_id", insertedId);
            addrValues.put("type", addrType);
            addrValues.put("charset", 106);
            for (String s : recipients) {
                addrValues.put("address", s);
                db.insert("addr", null, addrValues);
            }
        }
        importMmsParts(context, contentResolver, db, msgID, insertedId);
    }

    /**
     * Reads the system parts of message msgID and inserts them under the new local id. Text and
     * SMIL parts keep their text inline. Every other part gets a file path, and its bytes are then
     * copied through the local provider.
     */
    private static void importMmsParts(Context context, ContentResolver contentResolver, SQLiteDatabase db, String msgID, long newMmsId) {
        Cursor mmsPartCursor = contentResolver.query(Uri.parse("content://mms").buildUpon().appendPath(msgID).appendPath("part").build(), null, null, null, null);
        ArrayList<Long> newPartUris = new ArrayList<Long>();
        // Parallel to newPartUris: entry j holds the system part id whose bytes go to local part
        // j, or null for inline text and SMIL parts. Both lists grow only when an insert succeeds,
        // so they stay aligned.
        ArrayList<Integer> oldPartIds = new ArrayList<Integer>();
        if (mmsPartCursor != null) {
            try {
                if (mmsPartCursor.moveToFirst()) {
                    String ct;
                    do {
                        ContentValues contentValues = new ContentValues();
                        ct = mmsPartCursor.getString(mmsPartCursor.getColumnIndex("ct"));
                        contentValues.put("mid", newMmsId);
                        contentValues.put("seq", mmsPartCursor.getInt(mmsPartCursor.getColumnIndex("seq")));
                        contentValues.put("ct", ct);
                        contentValues.put("cid", mmsPartCursor.getString(mmsPartCursor.getColumnIndex("cid")));
                        contentValues.put("cl", mmsPartCursor.getString(mmsPartCursor.getColumnIndex("cl")));
                        if (ct.equals("text/plain")) {
                            contentValues.put("chset", 106);
                        }
                        boolean isTxt = "text/plain".equals(ct);
                        boolean isSmil = "application/smil".equals(ct);
                        if (isTxt || isSmil) {
                            int text = mmsPartCursor.getColumnIndex("text");
                            // The text is copied only when the column's type is 3. Any other type
                            // leaves the local part without text.
                            if (mmsPartCursor.getType(text) == 3) {
                                contentValues.put("text", mmsPartCursor.getString(text));
                            }
                        }
                        if (!isTxt && !isSmil) {
                            // Any other part gets an empty file in the app's parts directory,
                            // named from the current time, the new message id and the part
                            // position. Its _data path is what the local provider opens when the
                            // bytes are written below.
                            String partUniqueId = "PART_" + System.currentTimeMillis() + "_" + newMmsId + "_" + mmsPartCursor.getPosition();
                            // The empty file is created in advance. A failure to create it is only
                            // logged, and the row is still inserted with that path.
                            String file = context.getDir("parts", 0).getPath() + "/" + partUniqueId;
                            contentValues.put("_data", file);

                            File f = new File(file);
                            if (!f.exists()) {
                                try {
                                    f.createNewFile();
                                } catch (IOException e) {
                                    Log.e(TAG, "createNewFile", e);
                                }
                            }
                        }
                        contentValues.put("mid", newMmsId);
                        long newPartId = db.insert("part", null, contentValues);
                        if (newPartId > 0) {
                            newPartUris.add(new Long(newPartId));
                            if (isTxt || isSmil) {
                                oldPartIds.add(null);
                            } else {
                                oldPartIds.add(mmsPartCursor.getInt(mmsPartCursor.getColumnIndex("_id")));
                            }
                        }
                    } while (mmsPartCursor.moveToNext());

                    // copy the attachment data of the system parts into the new local parts
                    for (int j = 0; j < newPartUris.size(); j++) {
                        if (oldPartIds.get(j) != null) {
                            OutputStream os = null;
                            InputStream is = null;
                            try {
                                // The local part is written through the app's provider URI for the
                                // new part id and read from the system part URI, copying 256 bytes
                                // at a time. A missing stream or read error is logged, and that
                                // part keeps whatever was written.
                                os = contentResolver.openOutputStream(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider" + "/part/" + newPartUris.get(j)));
                                is = contentResolver.openInputStream(Uri.parse("content://mms" + "/part/" + oldPartIds.get(j)));
                                byte[] buffer = new byte[256];
                                int len = -1;
                                while ((len = is.read(buffer)) != -1) {
                                    os.write(buffer, 0, len);
                                }
                            } catch (FileNotFoundException e) {
                                Log.e(TAG, e.getMessage());
                            } catch (IOException e) {
                                Log.e(TAG, e.getMessage());
                            } finally {
                                IOUtils.closeQuietly(os);
                                IOUtils.closeQuietly(is);
                            }
                        }
                    }
                }
            } finally {
                // Closes the part cursor when the loop ends or throws.
                IOUtils.closeQuietly(mmsPartCursor);
            }
        }
        // Called again after the finally block. It closes a cursor that may already be closed, or
        // is null when the query returned nothing.
        IOUtils.closeQuietly(mmsPartCursor);
    }
}
