/*
 * Re-imports every unread received SMS, ordered descending by the given column, passing each row
 * to LocalSyncer.importSmsMessage. Any exception ends the pass and is logged, and the cursor is
 * closed in every case.
 */
package com.xiaomi.mms.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import ming.util.IOUtils;

final class UnreadSmsMerger implements Runnable{
    final ContentResolver resolver;
    final String sortOrder;
    final Context context;
    
    UnreadSmsMerger(ContentResolver cr, String order, Context ctx){
        this.resolver = cr;
        this.sortOrder = order;
        this.context = ctx;
    }

    @Override
    public void run() {
        Cursor cursor = null;

        if (CommonConstants.IS_DEBUG) {
            Log.i("LocalSyncer.XXLL", "mergeSms    currentLocalCount == savedLocalSmsCount" + "   try query unread sms again...");
        }

        // type = 1 is the inbox type in the platform SMS table; sortOrder must be a bare column
        // name because " DESC" is appended to it.
        cursor = resolver.query(Uri.parse("content://sms"), null, " read = 0 and type = 1 ", null, sortOrder +
                " DESC");
        try{
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        LocalSyncer.importSmsMessage(cursor, false, context, false, true);
                    } while (cursor.moveToNext());
                }
            }
        }catch(Exception e){
            Log.i("LocalSyncer.XXLL", "mergeSms has exception", e);
        }finally{
            IOUtils.closeQuietly(cursor);
        }
    }
    
}
