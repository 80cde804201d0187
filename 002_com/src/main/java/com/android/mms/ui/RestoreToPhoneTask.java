/*
 * Copies one SIM message into phone storage on a background thread and reports the outcome with a
 * toast. doInBackground picks a content URI by message kind, resolves the subscription id for the
 * activity's SIM slot, and inserts the address and body into that URI with check_duplication=1
 * appended. onPostExecute reads the result code.
 */
package com.android.mms.ui;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.selterix.R;

class RestoreToPhoneTask extends AsyncTask<Void, Void, Integer> {

    final ManageSimMessages activity;

    final boolean restoreMms;

    final String address;

    final String body;

    final Long timestamp;

    RestoreToPhoneTask(ManageSimMessages activity, boolean restoreMms, String address,
            String body, Long timestamp) {
        this.activity = activity;
        this.restoreMms = restoreMms;
        this.address = address;
        this.body = body;
        this.timestamp = timestamp;
    }

    @Override
    protected Integer doInBackground(Void... args) {
        // -1 stays unless the insert completes; 0 marks success and is the only value
        // onPostExecute treats as success.
        int result = -1;
        try {
            Uri uri = null;
            // restoreMms selects the first URI and writes the stored timestamp. Otherwise the
            // second URI is used and the current time is written.
            if (restoreMms) {
                uri = ixtavex.android.a.p.CONTENT_URI;
            } else {
                uri = ixtavex.android.a.l.CONTENT_URI;
            }
            Context ctx = activity.getApplicationContext();
            // DualSim
            int simId = miui.msim.telephony2.SimManagerFactory.getInstance(ctx).getSubIdForSlot(activity.simSlot);
            Uri myuri = uri.buildUpon().appendQueryParameter("check_duplication","1").build();
            miui.msim.telephony2.TelephonyManagerFactory.getInstance(ctx).addSmsToUri(activity.mContentResolver,
                    myuri, address, body, null, restoreMms ? timestamp : System.currentTimeMillis(), true, false,
                    -1L, simId);
            result = 0;
        } catch (SQLiteException e) {
            // Only SQLiteException is caught here. The result stays -1, so the failure toast
            // appears.
            SqliteWrapper.checkSQLiteException(activity.getApplicationContext(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 0) {
            Toast.makeText(activity, R.string.restored_to_phone_memory, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.restore_to_phone_memory_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
