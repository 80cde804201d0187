/*
 * Writes cached call data into the newest call-log rows in the background. It queries the latest
 * row of type 3 to attach a popped duration. It then queries the latest row of any type to attach
 * a popped recording path. Each step runs only when the matching cache map is not empty.
 */
package com.miui.phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import normerio.miui.provider.CallLog;

class CallLogUpdateTask extends AsyncTask<Void, Void, Void> {
   final CallInfoCache owner;

   CallLogUpdateTask(CallInfoCache owner) {
      this.owner = owner;
   }

   protected Void doInBackground(Void... params) {
      if(!this.owner.durations.isEmpty()) {
         Cursor cursor = null;

         try {
            // Only the single newest row is checked, so an entry whose call is no longer the
            // newest stays cached.
            cursor = this.owner.mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "matched_number", "date"}, "type=3", null, "date DESC LIMIT 1");
            if(cursor != null && cursor.moveToFirst()) {
               long duration = this.owner.popDuration(cursor.getString(1), cursor.getLong(2));
               if(duration != -1L) {
                  long id = cursor.getLong(0);
                  ContentValues values = new ContentValues();
                  // Durations are kept in milliseconds and stored in seconds; 65,400 ms becomes
                  // 65.
                  values.put("duration", Long.valueOf(duration / 1000L));
                  this.owner.mContext.getContentResolver().update(ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id), values, null, null);
               }
            }
         } catch (Exception e) {
            // The call log entry is left unchanged.
         } finally {
            // The cursor is closed whether or not the query or the update threw.
            if(cursor != null) {
               cursor.close();
            }

         }
      }

      if(!this.owner.recordNames.isEmpty()) {
         Cursor cursor = null;

         try {
            cursor = this.owner.mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "matched_number", "date", "type"}, null, null, "date DESC LIMIT 1");
            if(cursor != null && cursor.moveToFirst()) {
               // The row's type column selects the matching rule in popRecordName.
               String path = this.owner.popRecordName(cursor.getString(1), cursor.getLong(2), cursor.getInt(3));
               if(path != null) {
                  long id = cursor.getLong(0);
                  ContentValues values = new ContentValues();
                  values.put("_data", path);
                  this.owner.mContext.getContentResolver().update(ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id), values, null, null);
               }
            }
         } catch (Exception e) {
            // The call log entry is left unchanged.
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }
      }

      return null;
   }
}
