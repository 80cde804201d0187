package com.xiaomi.mms.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.provider.Telephony;

import com.android.contacts.ContactsUtils;
import com.android.mms.transaction.MessagingNotification;
import com.android.mms.transaction.SmsReceiverService;
import com.android.mms.ui.ConversationListFragment2;
import com.android.mms.ui.MessageUtils;
import com.android.mms.ui.NewMessagePopupActivity;
import com.android.mms.util.VoiceReportUtils;
import com.miui.mihome.channel.TrackingUtils;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.mms.kitkat.KitKatMmsSmsCompatibleUtils;
import com.xiaomi.mms.providers.ProviderUtils;

import java.util.HashSet;

import ming.annotation.MiuiLiteHook;
import ming.util.BuildModelUtil;
import ming.util.IOUtils;

import selterix.util.SelteRixPreferences;
import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.MsimDebugUtils;
import normerio.miui.msim.telephony.MiuiSmsManager;
import normerio.miui.provider.ExtraTelephony;

@MiuiLiteHook(value = MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class LocalSyncer {
    private static Uri getSmsUri(boolean isMiuiUri) {
        return Uri.parse(isMiuiUri ? "content://com.xiaomi.mms.providers.SmsProvider" : "content://sms");
    }

    /**
     * Loads the source row with the given _id and imports it, or does nothing if no such row
     * exists. It first checks whether the destination holds any row at all. An empty destination,
     * or a null cursor from that query, sets readSmsCursorIsEmpty, so importSmsMessage inserts
     * without the duplicate check. isManualSync is false, so no read flags are changed and no
     * notification or popup work is done.
     */
    public static void importSmsById(String id, Context context, boolean isBugReport) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(getSmsUri(isBugReport), null, "_id = ?", new String[]{id}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Queried only for its row count and closed right away.
            Cursor cursor2 = resolver.query(getSmsUri(!isBugReport), null, null, null, null);
            boolean readSmsCursorIsEmpty = true;
            if (cursor2 != null) {
                if (cursor2.getCount() != 0) {
                    readSmsCursorIsEmpty = false;
                }
                cursor2.close();
            }
            importSmsMessage(cursor, readSmsCursorIsEmpty, context, isBugReport, false);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads the row at the cursor's current position without moving it, so the caller controls
     * iteration. A row with an empty body or address is skipped entirely. The row is inserted only
     * when readSmsCursorIsEmpty is true or isSmsExist finds no match. The legacy read-flag update
     * before that check still runs for rows that are then skipped as duplicates.
     */
    public static void importSmsMessage(Cursor cursor, boolean readSmsCursorIsEmpty, Context context, boolean isBugReport, boolean isManualSync) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        String body = cursor.getString(cursor.getColumnIndex("body"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(address)) {
            if (!isBugReport) {
                // Only addresses written into the MIUI provider are passed through normalizeNumber.
                address = ProviderUtils.normalizeNumber(address);
            }
            final int type = cursor.getInt(cursor.getColumnIndex("type"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            // The system provider's date may sit in a model-specific column (see getDateColumn),
            // so that column is used only when the source is the system provider; the app provider
            // always uses "date".
            long date = cursor.getLong(cursor.getColumnIndex(isBugReport ? "date" : getDateColumn()));
            long dateSent = cursor.getLong(cursor.getColumnIndex("date_sent"));
            int read = cursor.getInt(cursor.getColumnIndex("read"));
            int locked = cursor.getInt(cursor.getColumnIndex("locked"));
            if (CommonConstants.IS_DEBUG) {
                Log.i("LocalSyncer.XXLL", "importSmsMessage       date = " + date + "       type = " + type);
            }
            // On legacy devices during a manual sync, an unread system row is marked read in the
            // system provider before import. The local read variable keeps its cursor value, so
            // the copied row still arrives unread. Rows from service numbers also get
            // advanced_seen=1 in the copy.
            if (!isBugReport && isLegacySmsDevice(context) && isManualSync && read != 1) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                Log.i("LocalSyncer.XXLL", " makeLocalSmsReaded : id = " + id);
                ContentValues localSmsValues = new ContentValues();
                localSmsValues.put("read", Integer.valueOf(1));
                resolver.update(getSmsUri(false), localSmsValues, "_id = ?", new String[]{id + ""});
                if (ExtraTelephony.isServiceNumber(address)) {
                    values.put("advanced_seen", Integer.valueOf(1));
                }
            }
            Uri newMessageUri = null;
            // slotId stays 0 without dual-SIM support; it is later passed to the popup and the
            // voice report.
            int slotId = 0;
            if (MsimUtils.supportDualSimCards()) {
                int intValue;
                // App-to-system: the app's sim_id is translated to the system SIM id and stored
                // under a model-specific column. A result of -1 is still written and only logged.
                if (isBugReport) {
                    if (cursor.getColumnIndex("sim_id") != -1) {
                        slotId = cursor.getInt(cursor.getColumnIndex("sim_id"));
                        intValue = MsimMiuiUtils.getInstance().getLocalSmsSimIdByMiuiSimId(context, slotId);
                        if (BuildModelUtil.isCoolPad()) {
                            values.put("network_type", Integer.valueOf(intValue));
                        } else {
                            values.put(MiuiSmsManager.getInstance(context).getMmsSimSlotKey(), Integer.valueOf(intValue));
                        }
                        if (intValue == -1) {
                            Log.v("LocalSyncer.XXLL", "getLocalSmsSimIdByMiuiSimId failed . slotId : " + intValue);
                        }
                    } else {
                        Log.v("LocalSyncer.XXLL", "Miui DB tables doesn't exist column sim_id");
                    }
                } else {
                    // System-to-app: the slot column name comes from MiuiSmsManager, and its value
                    // is mapped to the app's sim_id. A -1 is still stored, then logged and
                    // reported through TrackingUtils. A missing column is reported with a dump of
                    // the cursor's columns.
                    String simSlotKey = MiuiSmsManager.getInstance(context).getMmsSimSlotKey();
                    if (cursor.getColumnIndex(simSlotKey) != -1) {
                        int simSlotValue = cursor.getInt(cursor.getColumnIndex(simSlotKey));
                        slotId = MsimMiuiUtils.getInstance().getMiuiSimIdBySmsSimId(context, simSlotValue);
                        values.put("sim_id", Integer.valueOf(slotId));
                        if (CommonConstants.IS_DEBUG) {
                            Log.d("LocalSyncer.XXLL", "importSmsMessage  LocalToMiui Local ColumnName: " + simSlotKey + "  value: " + simSlotValue + "  MiuiSimId: " + slotId);
                        }
                        if (slotId == -1) {
                            Log.v("LocalSyncer.XXLL", "getMiuiSimIdBySmsSimId failed . slotId : " + simSlotValue);
                            TrackingUtils.recordIntValue(context, simSlotKey, simSlotValue, TrackingUtils.SYNC_SMS_COLUMN_VALUE_OPERTYPE);
                        }
                    } else {
                        Log.v("LocalSyncer.XXLL", " give column doesn't exist : column name = " + simSlotKey);
                        TrackingUtils.recordStringValue(context, String.valueOf(MsimDebugUtils.printColumnNameAndIntValueFromCursor(cursor)), TrackingUtils.SYNC_SMS_COLUMN_KEY_OPERTYPE);
                    }
                }
            }
            // readSmsCursorIsEmpty short-circuits the duplicate query, which lets the first import
            // into an empty destination skip it.
            if (readSmsCursorIsEmpty || !isSmsExist(context, body, date, address, isBugReport)) {
                Log.i("LocalSyncer.XXLL", "importSmsMessage really...    addr = " + address);
                // System-to-app imports replace the single address with the thread's recipient
                // list when LocalMergeUtils finds one. That list goes into "addresses", while
                // "address" keeps the row's own value.
                long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                String multiAddress = address;
                if (!isBugReport && threadId > 0) {
                    String set = LocalMergeUtils.getRecipientAddresses(resolver, threadId);
                    if (set != null) {
                        multiAddress = set;
                    }
                }
                // Core columns are copied unchanged, except that address is the normalized value
                // for system-to-app imports.
                values.put("type", Integer.valueOf(type));
                values.put("status", Integer.valueOf(status));
                values.put("date", Long.valueOf(date));
                values.put("date_sent", Long.valueOf(dateSent));
                values.put("body", body);
                values.put("address", address);
                values.put("read", Integer.valueOf(read));
                values.put("locked", Integer.valueOf(locked));
                // App-to-system imports look up a destination thread from the source thread's
                // recipients. If no recipients are found or the id is not positive, thread_id is
                // left out of the values.
                if (isBugReport) {
                    HashSet<String> addressesList = MmsImportToLocalUtils.getRecipientAddresses(context, threadId);
                    if (addressesList != null && addressesList.size() > 0) {
                        long newThreadId = MmsImportToLocalUtils.getThreadId(context, addressesList);
                        if (newThreadId > 0) {
                            values.put("thread_id", Long.valueOf(newThreadId));
                        }
                    }
                } else {
                    values.put("addresses", multiAddress);
                    values.put("disable_merge_local_key", Boolean.valueOf(true));
                }
                int blockType = 0;
                // Block type is computed only on legacy devices for addresses accepted by the
                // isPhoneNumber check. Otherwise it stays 0, which still passes the blockType <= 1
                // test below.
                if (!isBugReport && isLegacySmsDevice(context) && ixtavex.android.a.j.isPhoneNumber(address)) {
                    blockType = ExtraTelephony.getSmsBlockType(context, address, body);
                    values.put("block_type", Integer.valueOf(blockType));
                }
                // newMessageUri is used only as the popup intent's data.
                newMessageUri = resolver.insert(getSmsUri(!isBugReport), values);
                // Equivalent to: the source is the system provider, this is a manual sync, and the
                // row was unread.
                if (!(isBugReport || !isManualSync || read == 1)) {
                    StringBuilder stringBuilder;
                    // Non-legacy devices mark the source row read only after the insert; legacy
                    // devices already did so before the duplicate check.
                    if (!isLegacySmsDevice(context)) {
                        long readSmsId = cursor.getLong(cursor.getColumnIndex("_id"));
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("LocalSyncer.XXLL", " makeLocalSmsReaded : id = " + readSmsId);
                        }
                        ContentValues values1 = new ContentValues();
                        values1.put("read", Integer.valueOf(1));
                        resolver.update(getSmsUri(false), values1, "_id = ?", new String[]{readSmsId + ""});
                    }
                    // Runs only on legacy devices for rows with block type 0 or 1. It covers
                    // private-address cleanup, refreshing the unread indicator, the sync-complete
                    // broadcast, the popup and the voice report.
                    if (isLegacySmsDevice(context) && blockType <= 1) {
                        // If the address matches a non-deleted private address under
                        // PHONE_NUMBERS_EQUAL and the source thread id is positive, every SMS and
                        // MMS in that thread is deleted from the system provider. The copy just
                        // inserted into the app provider is not touched.
                        Cursor privateCursor = resolver.query(ExtraTelephony.PrivateAddresses.CONTENT_URI, null, "PHONE_NUMBERS_EQUAL(address, ?, 0) AND deleted = 0", new String[]{address}, null, null);
                        if (!(privateCursor == null || privateCursor.getCount() <= 0 || threadId <= 0)) {
                            Uri smsUri = Uri.parse("content://sms");
                            Uri mmsUri = Uri.parse("content://mms");
                            int delete = resolver.delete(smsUri, "thread_id=?", new String[]{String.valueOf(threadId)}) + resolver.delete(mmsUri, "thread_id=?", new String[]{String.valueOf(threadId)});
                            if (CommonConstants.IS_DEBUG) {
                                stringBuilder = new StringBuilder();
                                stringBuilder.append("Delete private mms(sms) in Original DataBase ");
                                stringBuilder.append(delete);
                                stringBuilder.append(" rows");
                                Log.v("LocalSyncer.XXLL", stringBuilder.toString());
                            }
                        }
                        IOUtils.closeQuietly(privateCursor);
                        MessagingNotification.blockingUpdateNewMessageIndicator(context, true, false);
                        // Sent only while a sync for the app provider's authority is active, and
                        // restricted to this package.
                        if (ContactsUtils.isSyncActive(context, "com.xiaomi.mms.providers.SmsProvider")) {
                            context.sendBroadcast(new Intent("miui.intent.action.MICLOUD_SYNC_COMPLETE").putExtra("miui.intent.extra.MICLOUD_AUTHORITY", "com.xiaomi.mms.providers.SmsProvider").setPackage(context.getPackageName()));
                        }
                        // The popup needs both the per-address check and
                        // canNewMessagePopupActiviyShow, while the voice report needs only the
                        // first. One device model is excluded from both.
                        if (MessageUtils.shouldStartNewMessagePopupActivity(context, address) && !BuildModelUtil.isLenovoK900()) {
                            if (SmsReceiverService.canNewMessagePopupActiviyShow(context)) {
                                Intent intent = new Intent(context, NewMessagePopupActivity.class);
                                intent.putExtra("mxType", "sms");
                                intent.putExtra("from", address);
                                intent.putExtra("body", body);
                                intent.putExtra("slotId", slotId);
                                intent.setData(newMessageUri);
                                intent.setFlags(872415232);
                                context.startActivity(intent);
                            }
                            VoiceReportUtils.voiceReport(context, address, body, slotId);
                        }
                    }
                }
            }
        }
    }

    /**
     * True for one device model below API 19, for KitKat or later when
     * ConversationListFragment2.shouldSetDefaultMms returns false, and for a fixed set of models
     * matched by name or Build.MODEL. It is evaluated again on every call, several times per
     * imported row.
     */
    public static boolean isLegacySmsDevice(Context context) {
        return (Build.VERSION.SDK_INT < 19 && BuildModelUtil.isCoolPad()) || (KitKatMmsSmsCompatibleUtils.isKitKatOrLater() && !ConversationListFragment2.shouldSetDefaultMms(context)) || BuildModelUtil.isLenovoK900() || "X9077".equals(Build.MODEL) || "X9007".equals(Build.MODEL) || "X9000".equals(Build.MODEL) || "X9070".equals(Build.MODEL);
    }

    /**
     * Looks in the destination, getSmsUri(!isBugReport), for rows with exactly the same address
     * and body. A row counts as a match when its date differs by less than 8000 ms; for example,
     * date 100000 matches a stored 107999 but not 108000. When isBugReport is true the destination
     * is the system provider, so its date column comes from getDateColumn. Any exception while
     * reading is logged and yields false.
     */
    public static boolean isSmsExist(Context context, String body, long date, String address, boolean isBugReport) {
        boolean result = false;
        String datePrimKey = isBugReport ? getDateColumn() : "date";
        ContentResolver resolver = context.getContentResolver();
        String selection = ProviderUtils.concatenateWhere("address = ?", "body = ?");
        String[] projection = new String[]{"_id", datePrimKey};
        String[] selectionArgs = new String[]{address, body};
        Cursor cursor = resolver.query(getSmsUri(!isBugReport), projection, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                // The moveToFirst result is not checked; for an empty cursor neither branch below
                // runs, so the result stays false.
                cursor.moveToFirst();
                if (CommonConstants.IS_DEBUG) {
                    Log.i("LocalSyncer.XXLL", "isSmsExist  cursor.getCount()=" + cursor.getCount());
                }
                // Messages with the same address and body within 8 seconds count as the same message
                if (cursor.getCount() == 1) {
                    long dateTemp = cursor.getLong(cursor.getColumnIndex(datePrimKey));
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("LocalSyncer.XXLL", "isSmsExist    cursor.getCount() == 1   dateTemp=" + dateTemp + "     date=" + date);
                    }
                    if (Math.abs(dateTemp - date) < 8000) {
                        result = true;
                    }
                } else if (cursor.getCount() > 1) {
                    do {
                        long dateTemp = cursor.getLong(cursor.getColumnIndex(datePrimKey));
                        if (CommonConstants.IS_DEBUG) {
                            Log.i("LocalSyncer.XXLL", "isSmsExist   cursor.getCount() > 1   dateTemp=" + dateTemp + "     date=" + date);
                        }
                        if (Math.abs(dateTemp - date) < 8000) {
                            result = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.i("LocalSyncer.XXLL", "isSmsExist  exception...", e);
            } finally {
                cursor.close();
            }
        }
        if (CommonConstants.IS_DEBUG) {
            Log.i("LocalSyncer.XXLL", "isSmsExist  result=" + result);
        }
        return result;
    }

    /**
     * Imports system SMS rows, except those of type 4, that have no counterpart among the
     * Telephony.Sms.CONTENT_URI rows, comparing dates only. The system row count is stored in
     * preferences after a completed walk. An IllegalStateException abandons the walk without
     * storing the count; on legacy devices it falls back to importing every unread system row.
     * Both cursors are closed in the finally block, including on the early returns.
     */
    public static void mergeSms(Context context, ContentResolver resolver) {
        long timeStart = System.currentTimeMillis();
        Cursor localCursor = null;
        Cursor bugReportCursor = null;
        String dateColumn = getDateColumn();
        try {
            // Sorted descending by the device's date column so it lines up with the other cursor's
            // "date DESC" order.
            localCursor = resolver.query(Uri.parse("content://sms"), null, " type <> 4 ", null, dateColumn + " DESC");
            UnreadSmsMerger bugReportSmsMerger;
            if (localCursor != null) {
                int currentLocalCount = localCursor.getCount();
                int savedLocalSmsCount = SelteRixPreferences.getLocalSmsCount(context);
                if (CommonConstants.IS_DEBUG) {
                    Log.i("LocalSyncer.XXLL", "mergeSms    currentLocalCount =" + currentLocalCount + "      savedLocalSmsCount =" + savedLocalSmsCount);
                }
                // Equal counts are taken to mean nothing new, even if as many rows were added as
                // deleted. Legacy devices still run UnreadSmsMerger on a worker after 500 ms.
                if (currentLocalCount == savedLocalSmsCount) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("LocalSyncer.XXLL", "mergeSms    currentLocalCount == savedLocalSmsCount");
                    }
                    if (isLegacySmsDevice(context)) {
                        int read;
                        String body;
                        // Debug-only log of the newest row's read flag and the first ten
                        // characters of its body.
                        if (CommonConstants.IS_DEBUG && localCursor != null && localCursor.moveToFirst()) {
                            if (localCursor.getCount() > 0) {
                                read =  localCursor.getInt(localCursor.getColumnIndex("read"));
                                body =  localCursor.getString(localCursor.getColumnIndex("body"));
                                if (body != null) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("mergeSms    read =");
                                    stringBuilder.append(read);
                                    stringBuilder.append("     body=");
                                    stringBuilder.append(body.substring(0, Math.min(10, body.length())));
                                    Log.i("LocalSyncer.XXLL", stringBuilder.toString());
                                } else {
                                    StringBuilder stringBuilder1 = new StringBuilder();
                                    stringBuilder1.append("mergeSms    read =");
                                    stringBuilder1.append(read);
                                    stringBuilder1.append("     body=");
                                    stringBuilder1.append(body);
                                    Log.i("LocalSyncer.XXLL", stringBuilder1.toString());
                                }
                            }
                        }
                        bugReportSmsMerger = new UnreadSmsMerger(resolver, dateColumn, context);
                        ThreadPool.postOnWorkerDelayed(bugReportSmsMerger, 500);
                    }
                    return;
                } else {
                    // Queried with caller_is_syncadapter=1, ordered by date descending, with no
                    // filter on type.
                    bugReportCursor = resolver.query(Telephony.Sms.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").build(), null, null, null, "date DESC");
                    // If the other cursor is null or the system cursor is empty, nothing is
                    // imported, but the count below is still stored.
                    if (!(localCursor == null || bugReportCursor == null || !localCursor.moveToFirst())) {
                        bugReportCursor.moveToFirst();
                        // Both cursors are sorted by date descending; walk them side by side
                        do {
                            if (localCursor.isAfterLast() && bugReportCursor.isAfterLast()) {
                                break;
                            }
                            long localDate = localCursor.isAfterLast() ? 0 : localCursor.getLong(localCursor.getColumnIndex(dateColumn));
                            long bugReportDate = bugReportCursor.isAfterLast() ? 0 : bugReportCursor.getLong(bugReportCursor.getColumnIndex("date"));
                            // Once the other cursor is exhausted, every remaining system row is
                            // imported. Once the system cursor is exhausted, only the other side
                            // advances.
                            if (bugReportCursor.isAfterLast() && !localCursor.isAfterLast()) {
                                if (CommonConstants.IS_DEBUG) {
                                    Log.i("LocalSyncer.XXLL", "mergeSms  importSmsMessage...   localDate = " + localDate);
                                }
                                importSmsMessage(localCursor, false, context, false, true);
                                localCursor.moveToNext();
                            } else if (localCursor.isAfterLast() && !bugReportCursor.isAfterLast()) {
                                bugReportCursor.moveToNext();
                            } else if (localDate == bugReportDate) {
                                localCursor.moveToNext();
                                bugReportCursor.moveToNext();
                            } else if (localDate > bugReportDate) {
                                if (CommonConstants.IS_DEBUG) {
                                    String body = localCursor.getString(localCursor.getColumnIndex("body"));
                                    if (body != null) {
                                        StringBuilder stringBuilder3 = new StringBuilder();
                                        stringBuilder3.append("find missed msg, body: ");
                                        stringBuilder3.append(body.substring(0, Math.min(10, body.length())));
                                        Log.v("LocalSyncer.XXLL", stringBuilder3.toString());
                                    } else {
                                        StringBuilder stringBuilder4 = new StringBuilder();
                                        stringBuilder4.append("find missed msg, body: ");
                                        stringBuilder4.append(body);
                                        Log.v("LocalSyncer.XXLL", stringBuilder4.toString());
                                    }
                                    StringBuilder stringBuilder5 = new StringBuilder();
                                    stringBuilder5.append("mergeSms  importSmsMessage...   localDate = ");
                                    stringBuilder5.append(localDate);
                                    Log.i("LocalSyncer.XXLL", stringBuilder5.toString());
                                }
                                importSmsMessage(localCursor, false, context, false, true);
                                localCursor.moveToNext();
                            } else if (localDate < bugReportDate) {
                                bugReportCursor.moveToNext();
                            }
                        } while ((bugReportCursor.getCount() <= 0 || !bugReportCursor.isBeforeFirst()) && (localCursor.getCount() <= 0 || !localCursor.isBeforeFirst()));
                    }
                    // Stored only after a walk that threw no IllegalStateException, so a failed
                    // walk runs again on the next call.
                    SelteRixPreferences.setLocalSmsCount(context, currentLocalCount);
                }
            } else {
                return;
            }
        } catch (IllegalStateException e) {
            Log.i("LocalSyncer.XXLL", "mergeSms has exception", e);
            if (isLegacySmsDevice(context)) {
                Log.i("LocalSyncer.XXLL", "mergeSms    mergeSms has exception.   try query unread sms again...");
                // Fallback pass over all unread system rows. An exception here is logged and stops
                // the remaining imports.
                Cursor cursor2 = resolver.query(Uri.parse("content://sms"), null, "read = 0", null, dateColumn + " DESC");
                if (cursor2 != null) {
                    try {
                        if (cursor2.moveToFirst()) {
                            while (true) {
                                importSmsMessage(cursor2, false, context, false, true);
                                if (!cursor2.moveToNext()) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e2) {
                        Log.i("LocalSyncer.XXLL", "mergeSms has exception", e2);
                    } finally {
                        IOUtils.closeQuietly(cursor2);
                    }
                }
            }
        } finally {
            IOUtils.closeQuietly(bugReportCursor);
            IOUtils.closeQuietly(localCursor);
        }
        if (CommonConstants.IS_DEBUG) {
            Log.i("LocalSyncer.XXLL", "mergeSms use time = " + (System.currentTimeMillis() - timeStart));
        }
    }

    /**
     * Returns "association_id" on one device model and "date" otherwise; it names the date column
     * of the system SMS provider's rows.
     */
    public static String getDateColumn() {
        return BuildModelUtil.isMeiZuMX3() ? "association_id" : "date";
    }
}
