/*
 * Counts raw contacts that are dirty and not deleted across every non-SIM account. When master
 * auto-sync is off and any exist, it posts a reminder through CheckUnsynchronizedServices. It runs
 * on its own thread, started by that service, and its finally block calls stopSelf with the start
 * id it was given on every path out of run.
 */
package com.android.contacts.preference;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.simcontacts.SimCommUtils;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import miui.provider.RawContactsContract;

public class DirtyContactsChecker extends Thread {
    private final Context mContext;
    private final String[] projection = new String[]{"_id"};
    final CheckUnsynchronizedServices service;
    private final int startId;

    public DirtyContactsChecker(CheckUnsynchronizedServices service, Context context, int startId) {
        this.service = service;
        this.mContext = context;
        this.startId = startId;
    }

    public void run() {
        try {
            // With master auto-sync on, no query runs; the finally block still ends the service
            // start.
            if (ContentResolver.getMasterSyncAutomatically()) {
                return;
            }
            // Select dirty, not deleted raw contacts of all non-SIM accounts
            StringBuilder selectBuffer = new StringBuilder();
            List<String> params = new ArrayList();
            for (AccountWithDataSet account : AccountTypeManager.getInstance(this.mContext).getAccounts(true)) {
                if (!SimCommUtils.isSimAccountType(account.type)) {
                    // The prefix and opening bracket are written only before the first account;
                    // later accounts are joined with OR. One account without a data set plus one
                    // with a data set gives deleted=0 AND dirty=1 AND ((account_type=? AND
                    // account_name=? AND data_set IS NULL) OR (account_type=? AND account_name=?
                    // AND data_set=?)), with five arguments.
                    if (selectBuffer.length() != 0) {
                        selectBuffer.append(" OR ");
                    } else {
                        selectBuffer.append("deleted=0 AND ");
                        selectBuffer.append("dirty=1 AND (");
                    }
                    selectBuffer.append("(");
                    selectBuffer.append("account_type=? AND ");
                    selectBuffer.append("account_name=?");
                    params.add(account.type);
                    params.add(account.name);
                    if (account.dataSet != null) {
                        selectBuffer.append(" AND data_set=?");
                        params.add(account.dataSet);
                    } else {
                        selectBuffer.append(" AND data_set IS NULL");
                    }
                    selectBuffer.append(")");
                }
            }
            // An empty buffer means there are only SIM accounts or none at all, so nothing is
            // queried.
            if (selectBuffer.length() <= 0) {
                return;
            }
            // The bracket that closes the OR group is appended here, once all accounts are in.
            Cursor cursor = this.mContext.getContentResolver().query(
                    RawContactsContract.CONTENT_URI, this.projection, selectBuffer.append(")").toString(),
                    (String[]) params.toArray(new String[0]), null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getCount();
                        Log.d(CheckUnsynchronizedServices.TAG, "dirty count is " + count);
                        if (count > 0) {
                            Notification notification = CheckUnsynchronizedServices.buildNotification(this.mContext,
                                    this.mContext.getString(R.string.dirty_contacts_notification_description, Integer.valueOf(count)), count);
                            ((NotificationManager) this.service.getSystemService("notification")).notify(0, notification);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            // Runs after the early returns and after exceptions alike, so this start is ended on
            // each path.
            this.service.stopSelf(this.startId);
        }
    }
}
