package com.xiaomi.mms.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;


import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.EncodedStringValue;
import com.xiaomi.mms.providers.ProviderUtils;

import common.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Every member is static and the class keeps no fields; the only persisted state is the
 * mms_local_sync_msg_state preference that syncLocalMessages reads and writes.
 */
public class MmsLocalSyncer {
    /**
     * fromXiaomi picks the source provider. The contentResolver argument is used only for the bulk
     * query, while copyMessage and isProviderEmpty get their own resolver from context.
     */
    public static void syncLocalMessages(Context context, ContentResolver contentResolver, boolean fromXiaomi)
    {
        int syncState = PreferenceManager.getDefaultSharedPreferences(context).getInt("mms_local_sync_msg_state", 0);
        Cursor cursor;
        // Only state 0 triggers a full copy; the state is set to 1 afterwards, even when the query
        // returned no cursor, so the full sync runs once unless a message's parts failed to copy.
        if (syncState != 0){
            cursor = null;
        } 
        else  
        {
            // Measured once before any copy, so inserts made by this loop do not change it; when
            // the destination starts empty, every row is copied without the per-message duplicate
            // query.
            boolean isMmsEmpty = isProviderEmpty(context, fromXiaomi);
            cursor = contentResolver.query(getMmsUri(fromXiaomi), null, null, null, null);
            boolean copied = true;
            // The compound &= on booleans does not short-circuit, so copyMessage still runs for
            // every row after a failure, and one false keeps copied false for the rest of the
            // loop.
            if ((cursor != null) && (cursor.moveToFirst()))
                do
                    copied &= copyMessage(cursor, isMmsEmpty, context, fromXiaomi);
                while (cursor.moveToNext());
            
            if (copied)
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mms_local_sync_msg_state", 1).apply();
        } 
        if (cursor != null) 
            cursor.close();
    }

    /**
     * sbId is the source row's _id and sbBoolean plays the role of fromXiaomi. The boolean from
     * copyMessage is dropped, so the caller cannot tell whether the parts were copied.
     */
    public static void syncMessageById(String sbId, Context context, boolean sbBoolean){
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getMmsUri(sbBoolean);
		String sbWhere = new StringBuilder().append(BaseColumns._ID).append(" = ?").toString();
		Cursor cursor = contentResolver.query(uri, null, sbWhere, new String[] {sbId}, null);
		if (cursor==null)
		{
			return;
		}else if (cursor.moveToFirst())
		{
			// The emptiness check queries the whole destination provider on every call; when it is
			// empty, the per-message duplicate query is skipped.
			copyMessage(cursor, isProviderEmpty(context,sbBoolean),context,sbBoolean);
		}
		cursor.close();
	}

    /**
     * Reads the cursor's current row without moving it, so callers keep control of iteration.
     * Returns true both when the row is skipped as already present and when it and its parts were
     * copied; a false result comes only from copyParts, and destinationEmpty true bypasses the
     * duplicate check.
     */
    public static boolean copyMessage(Cursor cursor, boolean destinationEmpty, Context context, boolean fromXiaomi)
    {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentvalues = new ContentValues();
        int iMsg_box = cursor.getInt(cursor.getColumnIndex("msg_box"));
        int iM_type = cursor.getInt(cursor.getColumnIndex("m_type"));
        long lDate = cursor.getLong(cursor.getColumnIndex("date"));
        long lDate_sent = cursor.getLong(cursor.getColumnIndex("date_sent"));
        int iM_size = cursor.getInt(cursor.getColumnIndex("m_size"));
        String sSub = cursor.getString(cursor.getColumnIndex("sub"));

        int iRead = cursor.getInt(cursor.getColumnIndex("read"));
        int iLocked = cursor.getInt(cursor.getColumnIndex("locked"));
        String sCt_t = cursor.getString(cursor.getColumnIndex("ct_t"));
        String sCt_l = cursor.getString(cursor.getColumnIndex("ct_l"));
        String sId = cursor.getString(cursor.getColumnIndex("_id"));
        String sExp = cursor.getString(cursor.getColumnIndex("exp"));
        // A row counts as a duplicate when messageExists finds the same date, and the converted
        // subject if there is one, in the destination provider.
        if (destinationEmpty || !messageExists(context, lDate, sSub, fromXiaomi)){
            long lThread_id = cursor.getLong(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.THREAD_ID));
            // Starts with the first real address from the source message's addr rows; a positive
            // thread id lets the thread's recipient string replace it when that lookup returns
            // non-null.
            String sAddress = getAddress(contentResolver, sId, fromXiaomi);
            if (lThread_id > 0L){
                String sBlank = MmsQueryUtils.getRecipientAddresses(contentResolver, lThread_id);
                if (sBlank != null)
                    sAddress = sBlank;
            }
            contentvalues.put(Telephony.BaseMmsColumns.MESSAGE_BOX, Integer.valueOf(iMsg_box));
            contentvalues.put(Telephony.BaseMmsColumns.MESSAGE_TYPE, Integer.valueOf(iM_type));
            contentvalues.put(Telephony.BaseMmsColumns.DATE, Long.valueOf(lDate));
            contentvalues.put(Telephony.BaseMmsColumns.DATE_SENT, Long.valueOf(lDate_sent));
            contentvalues.put(Telephony.BaseMmsColumns.MESSAGE_SIZE, Integer.valueOf(iM_size));
            contentvalues.put(Telephony.BaseMmsColumns.EXPIRY, sExp);
            contentvalues.put(Telephony.BaseMmsColumns.CONTENT_LOCATION, sCt_l);
            contentvalues.put(Telephony.BaseMmsColumns.READ, Integer.valueOf(iRead));
            contentvalues.put(Telephony.BaseMmsColumns.LOCKED, Integer.valueOf(iLocked));
            contentvalues.put(Telephony.BaseMmsColumns.CONTENT_TYPE, sCt_t);
            // Empty or null subjects are stored as an empty string with a null charset, and no
            // charset column is read for them.
            if(TextUtils.isEmpty(sSub)){
                contentvalues.put(Telephony.BaseMmsColumns.SUBJECT, "");
                contentvalues.put(Telephony.BaseMmsColumns.SUBJECT_CHARSET,
                        (Integer)null);
            }else{
                String sys_subject;
                // The two directions convert the subject differently: from the Xiaomi provider the
                // string is turned back into bytes and decoded with EncodedStringValue.getString,
                // while from the system provider it is wrapped as text and re-encoded with
                // PduPersister.toIsoString.
                if (fromXiaomi) {
                    EncodedStringValue slideShowReader = new EncodedStringValue(PduPersister.getBytes(sSub));
                    sys_subject = slideShowReader.getString();
                    contentvalues.put(Telephony.BaseMmsColumns.SUBJECT, sys_subject);
                } else {
                    EncodedStringValue slideShowReader = new EncodedStringValue(sSub);
                    sys_subject = PduPersister.toIsoString(slideShowReader.getTextString());
                    contentvalues.put(Telephony.BaseMmsColumns.SUBJECT, sys_subject);
                }
                // The source row's charset is copied unchanged alongside the converted subject.
                contentvalues.put(Telephony.BaseMmsColumns.SUBJECT_CHARSET, Integer.valueOf(cursor.getInt(cursor
                        .getColumnIndex(Telephony.BaseMmsColumns.SUBJECT_CHARSET))));                
            }
            if (fromXiaomi) {  // 小米消息到系统消息
                // The destination thread id is looked up or created from the source thread's
                // recipients; with no recipients, no thread_id column is put at all.
                HashSet<String> themessage = MmsUtils.getRecipientsForThread(context, lThread_id);
                if (themessage != null && themessage.size()>0){
                    long threadMsg = MmsUtils.getOrCreateThreadId(context, themessage);
                    contentvalues.put(Telephony.TextBasedSmsColumns.THREAD_ID,Long.valueOf(threadMsg));
                }
            } else {            // 系统消息到小米消息
                // Put only on rows written to the Xiaomi provider; copyParts puts the same key on
                // each part in this direction.
                contentvalues.put("disable_merge_local_key", Boolean.valueOf(true)); 
                contentvalues.put("addresses", getAddress(contentResolver, sId, fromXiaomi));
                // This put replaces the value from the previous line, so addresses ends up as
                // sAddress.
                contentvalues.put("addresses", sAddress);
            }
            return copyParts(context, contentResolver, sId, (String)contentResolver
                    .insert(getMmsUri(fromXiaomi ? false : true), contentvalues).getPathSegments().get(0), fromXiaomi);
        }
        return true;
    }

    private static Uri getMmsUri(boolean xiaomiProvider)
    {
        return Uri.parse(xiaomiProvider ? "content://com.xiaomi.mms.providers.MmsProvider" : "content://mms");
    }

    /**
     * strid is the source message id and strNewid is the id just inserted in the destination.
     * Returns false only when the batch insert throws, after deleting the new message; failures
     * while streaming a part's data are logged and the method still returns true.
     */
    private static boolean copyParts(Context context, ContentResolver contentResolver, String strid, String strNewid, boolean fromXiaomi)
    {
        Cursor cursor;
        cursor = contentResolver.query(getMmsUri(fromXiaomi).buildUpon().appendPath(strid).appendPath("part").build(), null, null, null,null);
        ArrayList<ContentProviderOperation> listOperations = new ArrayList<ContentProviderOperation>();
        // Kept parallel to listOperations: entry i is null for an inline text part and otherwise
        // holds the source part's _id, so it lines up with the i-th batch result.
        ArrayList arrayList = new ArrayList();
            if ((cursor != null) && (cursor.moveToFirst())) {
                do{
                    ContentProviderOperation operation;
                    String sCt = cursor.getString(cursor.getColumnIndex("ct"));
                    ContentValues mmsContentValues = new ContentValues();
                    // mid points each new part at the destination message, not the source one.
                    mmsContentValues.put("mid", strNewid);
                    mmsContentValues.put("seq", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("seq"))));
                    mmsContentValues.put("ct", sCt);
                    mmsContentValues.put("cid", cursor.getString(cursor.getColumnIndex("cid")));
                    mmsContentValues.put("cl", cursor.getString(cursor.getColumnIndex("cl")));
                    if (sCt.equals("text/plain"))
                        mmsContentValues.put("chset", Integer.valueOf(106));
                    // Text and SMIL parts carry their content in the text column and need no
                    // stream copy afterwards.
                    if ((sCt.equals("text/plain")) || (sCt.equals("application/smil"))){
                        mmsContentValues.put("text", cursor.getString(cursor.getColumnIndex("text")));
                        arrayList.add(null);
                    }else{
                        arrayList.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    }
                    if (!fromXiaomi)
                        mmsContentValues.put("disable_merge_local_key", Boolean.valueOf(true)); 
                    // Each insert targets <destination>/<new id>/part, so all parts of one message
                    // go into one batch.
                    operation = ContentProviderOperation.newInsert(getMmsUri(!fromXiaomi).buildUpon().appendPath(strNewid).appendPath("part").build()).withValues(mmsContentValues).build();
                    listOperations.add(operation);
                }while(cursor.moveToNext());
            try{
                // The authority is the copy destination, matching getMmsUri(!fromXiaomi) used to
                // build each insert, so every insert lands in the provider opposite the one the
                // parts were read from.
                ContentProviderResult[] arrayOfContentProviderResult = contentResolver.applyBatch(fromXiaomi ? "mms" : "com.xiaomi.mms.providers.MmsProvider" ,listOperations);
                listOperations.clear();
                for(int i=0; i<arrayOfContentProviderResult.length; i++){
                    // Binary parts are copied by streaming their data into the newly inserted part
                    if(arrayList.get(i) != null){
                        OutputStream mmsContentOutputStream = null;
                        InputStream mmsByteStream = null;
                        try {
                            mmsContentOutputStream = context.getContentResolver().openOutputStream(arrayOfContentProviderResult[i].uri);
                            // Source data is read from <source>/part/<part id>, a different path
                            // shape from the <source>/<id>/part query that listed the parts.
                            Uri mmsPath = Uri.parse(getMmsUri(fromXiaomi).toString() + "/part/" + arrayList.get(i));
                            mmsByteStream = context.getContentResolver().openInputStream(mmsPath);
                            // Data is copied in 256-byte chunks until read returns -1; a 1000-byte
                            // part takes four reads, the last one of 232 bytes.
                            byte[] buffer = new byte[256];
                            int len = -1;
                            while ((len = mmsByteStream.read(buffer)) != -1) {
                                mmsContentOutputStream.write(buffer, 0, len);
                            }
                        } catch (FileNotFoundException localFileNotFoundException) {
                            // A stream failure is logged and the loop moves on to the next part;
                            // the part row inserted by the batch stays in place.
                            Log.e("LocalSyncer", localFileNotFoundException.getMessage());
                        } catch (IOException localIOException) {
                            Log.e("LocalSyncer", localIOException.getMessage());
                        } finally {
                            IoUtils.closeOutputStream(mmsContentOutputStream);
                            IoUtils.closeInputStream(mmsByteStream);
                        }
                    }
                }
              }catch(RemoteException localRemoteException){
                  Log.e("LocalSyncer", localRemoteException.getMessage());
                  // Deletes the destination message row inserted by copyMessage. The cursor is
                  // closed here because this path returns before the close at the end of the
                  // method.
                  contentResolver.delete(getMmsUri(!fromXiaomi).buildUpon().appendPath(strNewid).build(), null, null);
                  cursor.close();
                  return false;
              }catch(OperationApplicationException localOperationApplicationException){
                  Log.e("LocalSyncer", localOperationApplicationException.getMessage());
                  contentResolver.delete(getMmsUri(!fromXiaomi).buildUpon().appendPath(strNewid).build(), null, null);
                  cursor.close();
                  return false;
              }
          }
            // Reached when there were no source parts or after a successful batch; a message
            // without parts still counts as copied.
            if (cursor != null) 
                cursor.close();
            return true;
    }

    /**
     * Returns the first address in the message's addr rows that is non-null and not the
     * insert-address-token placeholder, or null when there is none or the query gives no cursor.
     * Jumping to the last row makes the loop's next moveToNext return false.
     */
    public static String getAddress(ContentResolver contentResolver, String messageId, boolean fromXiaomi)
    {
        String strQuery2 = null;
        String strQuery = null;
        Cursor cursor = contentResolver.query(getMmsUri(fromXiaomi).buildUpon().appendPath(messageId).appendPath("addr").build(), null, null, null, null);
        if ((cursor != null) && (cursor.moveToFirst()))
            do {
                strQuery2 = cursor.getString(cursor.getColumnIndex("address"));
                if ((strQuery2 != null) && (!strQuery2.equals("insert-address-token"))) {
                    strQuery = strQuery2;
                    // Stop at the first real address
                    cursor.moveToLast();
                }
            }
            while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return strQuery;
    }

    private static boolean isProviderEmpty(Context context, boolean fromXiaomi)
    {
        // Checks the destination for a copy going in direction fromXiaomi, which is the opposite
        // provider; a null cursor counts as empty.
        Cursor cursor = context.getContentResolver().query(getMmsUri(!fromXiaomi), null, null, null, null);
        boolean flag = true;
        if (cursor != null){
            if (cursor.getCount() != 0)
                flag = false;
            cursor.close();
        }
        return flag;
    }

    /**
     * Looks in the destination, the provider opposite fromXiaomi, for a row with the same date; a
     * null cursor counts as not found, so the caller goes on to copy the message.
     */
    private static boolean messageExists(Context context, long date, String subject, boolean fromXiaomi){
        boolean flag1 = false;
        String dateStrWhere = "date = ?";
        dateStrWhere = ProviderUtils.concatenateWhere(dateStrWhere, "sub = ?");
        Cursor cursor;
       	if (!TextUtils.isEmpty(subject)){
            // A non-empty subject is converted the same way in both directions, as copyMessage
            // does for system subjects, and must match the sub column together with the date; the
            // where clause therefore takes two arguments.
            EncodedStringValue reader = new EncodedStringValue(subject);
            String mmsSub = PduPersister.toIsoString(reader.getTextString());
            cursor = context.getContentResolver().query(getMmsUri(!fromXiaomi), null, dateStrWhere, new String[]{String.valueOf(date),mmsSub}, null);
        }else{
            // Without a subject, only the date is queried.
            cursor = context.getContentResolver().query(getMmsUri(fromXiaomi ? false : true), null, "date = ?",new String[]{String.valueOf(date)}, null);
        }
        if (cursor != null){
            boolean isExist = false;
            if (cursor.getCount() > 0){
                isExist = true;
            }
            // For an empty subject, only the first matching row is checked: with two rows at date
            // 1000, the first with sub Hi and the second with none, the result is false.
            if (isExist && TextUtils.isEmpty(subject)){
                if (cursor.moveToFirst()){
                    String rowSubject = cursor.getString(cursor.getColumnIndex("sub"));
                    isExist = TextUtils.isEmpty(rowSubject);
                }
            }
            flag1 = isExist;
            cursor.close();
        }
        return flag1;
    }

	/**
	 * Copies system MMS rows into the Xiaomi provider when no row with the same date appears in
	 * the second provider, so the date is the only matching key. copyMessage gets destinationEmpty
	 * false, so messageExists still checks the Xiaomi provider before each insert.
	 */
	public static void syncMissedMessages(Context context,ContentResolver contentResolver){
        Cursor MmsQueryCursor = contentResolver.query(Uri.parse("content://mms"),null, null , null, "date DESC");
        Cursor madiatekCursor = contentResolver.query(ixtavex.android.provider.Telephony.Mms.CONTENT_URI,null, null , null, "date DESC");
        if (MmsQueryCursor==null || madiatekCursor==null)
        {
        	IoUtils.closeCursor(madiatekCursor);
        	IoUtils.closeCursor(MmsQueryCursor);
        	return;
        }
        // An empty system provider leaves nothing to copy.
        if (MmsQueryCursor.moveToFirst() == false) {
            //system mms provider is empty
        	IoUtils.closeCursor(madiatekCursor);
            IoUtils.closeCursor(MmsQueryCursor);
            return;
        }
        boolean miui_cursor_is_not_after_last_record = false;
        boolean mediatek_cursor_is_not_after_last_record = false;
        long miui_msg_date = 0;
        long mediatek_msg_date = 0;

        // When this cursor has no rows, isAfterLast reports true from the start, so every system
        // message is treated as missing.
        madiatekCursor.moveToFirst();
        // Both cursors are sorted by date descending; walk them together and copy messages missing from the second one
        while(true) {
            // Each pass reads the date at both positions, using 0 for an exhausted cursor, and the
            // flags record which cursors still have rows.
            if (MmsQueryCursor.isAfterLast() == false) {
                miui_cursor_is_not_after_last_record = true;
                miui_msg_date = MmsQueryCursor.getLong(MmsQueryCursor.getColumnIndex(Telephony.BaseMmsColumns.DATE));
            } else {
                miui_cursor_is_not_after_last_record = false;
                miui_msg_date = 0;
            }
            if (madiatekCursor.isAfterLast() == false) {
                mediatek_cursor_is_not_after_last_record = true;
                mediatek_msg_date = madiatekCursor.getLong(madiatekCursor.getColumnIndex(Telephony.BaseMmsColumns.DATE));
            } else {
                mediatek_cursor_is_not_after_last_record = false;
                mediatek_msg_date = 0;
            }
            if (miui_cursor_is_not_after_last_record == false && mediatek_cursor_is_not_after_last_record==false) {
                break;
            }
            // Once the second cursor is exhausted, every remaining system row is copied; once the
            // first is exhausted, the second is only advanced until the loop ends.
            if (miui_cursor_is_not_after_last_record && mediatek_cursor_is_not_after_last_record ==false) {
                copyMessage(MmsQueryCursor, false, context, false);
                MmsQueryCursor.moveToNext();
                continue;
            } else if (mediatek_cursor_is_not_after_last_record&&miui_cursor_is_not_after_last_record==false){
                madiatekCursor.moveToNext();                
                continue;
            }
            // Example with system dates 500, 400, 300 and other dates 500, 300: 500 matches and
            // both cursors advance; 400 is greater than 300, so it is copied and only the system
            // cursor advances; 300 matches; then both are exhausted.
            if (miui_msg_date == mediatek_msg_date) {
                MmsQueryCursor.moveToNext();
                madiatekCursor.moveToNext();
            } else if (miui_msg_date > mediatek_msg_date) {
            	Log.v("LocalSyncer", "find missed msg, date: " + miui_msg_date + ", subject" +
                        MmsQueryCursor.getString(MmsQueryCursor.getColumnIndex(Telephony.BaseMmsColumns.SUBJECT)));
                copyMessage(MmsQueryCursor, false, context, false);
                MmsQueryCursor.moveToNext();
            } else if (miui_msg_date < mediatek_msg_date) {
                madiatekCursor.moveToNext();
            }
        }
        // Both cursors are closed once the walk ends, including the case where the system cursor
        // ran out first.
        IoUtils.closeCursor(madiatekCursor);
        IoUtils.closeCursor(MmsQueryCursor);
	}

}
