/*
 * Loads every blacklist and whitelist row in the background into two maps from normalized number
 * to row id. onPostExecute then publishes the maps to AddAntiSpam's static fields on the UI
 * thread. Both maps are new for each task, so the static fields are swapped whole and only after
 * both queries finish.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.os.AsyncTask;

import java.util.HashMap;

import normerio.miui.provider.ExtraTelephony;
import normerio.miui.telephony.PhoneNumberUtils;

final class LoadListsTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    private HashMap<String, Long> blacklistIds = new HashMap<>();
    private HashMap<String, Long> whitelistIds = new HashMap<>();

    LoadListsTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        AddAntiSpam.blacklistIds = this.blacklistIds;
        AddAntiSpam.whitelistIds = this.whitelistIds;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        // The single projection string yields two columns: 0 is _id and 1 is number.
        Cursor query = SqliteWrapper.query(this.context, this.context.getContentResolver(), ExtraTelephony.Blacklist.CONTENT_URI, new String[]{"_id, number"}, null, null, null);
        // A null cursor leaves that map empty, and the finally block closes the cursor even if
        // reading throws.
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    // When two rows' numbers normalize to the same key, only the later row's id is
                    // kept.
                    this.blacklistIds.put(PhoneNumberUtils.normalizeNumber(query.getString(1)), query.getLong(0));
                }
            } finally {
                query.close();
            }
        }
        Cursor query2 = SqliteWrapper.query(this.context, this.context.getContentResolver(), ExtraTelephony.Whitelist.CONTENT_URI, new String[]{"_id, number"}, null, null, null);
        if (query2 != null) {
            try {
                while (query2.moveToNext()) {
                    this.whitelistIds.put(PhoneNumberUtils.normalizeNumber(query2.getString(1)), query2.getLong(0));
                }
            } finally {
                query2.close();
            }
        }
        return null;
    }
}
