/*
 * A worker thread that, when master auto-sync is off, counts raw contacts that are not deleted,
 * are dirty and belong to a non-default account, then posts a notification with that count. The
 * selection is built per account as OR-ed type/name/data-set groups with bound arguments. Every
 * exit, including the early returns, stops the owning service for its start id.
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

import normerio.miui.provider.ContactsContract.RawContacts;

public class ScanContactsThread extends Thread {

    private final Context mContext;
    /**
     * Only _id is fetched, because only the row count is used.
     */
    private final String[] COLUMNS = new String[] { "_id" };
    private final int mStartId;
    final CheckUnsynchronizedServices service;

    public ScanContactsThread(CheckUnsynchronizedServices service, Context context, int startId) {
        super();
        this.service = service;
        mContext = context;
        mStartId = startId;
    }

    @Override
    public void run() {
        // The outer finally runs stopSelf on every path, including both early returns and any
        // exception, so the service never stays started after a scan.
        try {
            // Do not check contact sync-ability
            // If master auto sync is on
            if(ContentResolver.getMasterSyncAutomatically()){
                return;
            }
            // For accounts A (no data set) and B (data set "x") the result is "deleted=0 AND
            // dirty=1 AND ((account_type=? AND account_name=? AND data_set IS NULL) OR
            // (account_type=? AND account_name=? AND data_set=?))". The arguments are A.type,
            // A.name, B.type, B.name, "x".
            StringBuilder whereClause = new StringBuilder();
            List<String> whereArgs = new ArrayList<String>();
            final List<AccountWithDataSet> accounts = AccountTypeManager
                    .getInstance(mContext).getAccounts(true);
            // contact-syncable accounts.
            for (AccountWithDataSet account : accounts) {
                if (!SimCommUtils.isDefaultAccountType(account.type)) {
                    // The fixed prefix and the opening parenthesis are added only before the first
                    // account group; later groups are joined with OR.
                    if (whereClause.length() != 0) {
                        whereClause.append(" OR ");
                    } else {
                        whereClause.append("deleted=0 AND ");
                        whereClause.append("dirty=1 AND (");
                    }
                    whereClause.append("(");
                    whereClause.append("account_type" + "=? AND ");
                    whereClause.append("account_name" + "=?");
                    whereArgs.add(account.type);
                    whereArgs.add(account.name);
                    if (account.dataSet != null) {
                        whereClause.append(" AND data_set=?");
                        whereArgs.add(account.dataSet);
                    } else {
                        // A null data set needs IS NULL, because "data_set=?" never matches a NULL
                        // column in SQL.
                        whereClause.append(" AND data_set IS NULL");
                    }
                    whereClause.append(")");
                }
            }
            // If every account is a default type, no query runs and no notification is posted.
            if (whereClause.length() <= 0) {
                return;
            }
            // Closes the parenthesis opened with the prefix, so the OR-ed groups stay under the
            // deleted and dirty conditions.
            whereClause.append(")");
            ContentResolver contentResolver = mContext.getContentResolver();
            Cursor cursor = contentResolver.query(RawContacts.CONTENT_URI,
                    COLUMNS, whereClause.toString(),
                    whereArgs.toArray(new String[] {}), null);
            if (cursor != null) {
                try {
                    // moveToFirst is false for an empty cursor, so an empty result posts nothing.
                    if (cursor.moveToFirst()) {
                        int count = cursor.getCount();
                        Log.d(CheckUnsynchronizedServices.TAG,
                                "dirty count is " + count);
                        if (count > 0) {
                            Notification notification = CheckUnsynchronizedServices.buildNotification(
                                    mContext, mContext.getString(R.string.unsync_contacts_detail, count), count);
                            NotificationManager notificationManager = (NotificationManager)
                                    service.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The fixed id 0 makes each scan replace the previous notification
                            // instead of adding another.
                            notificationManager.notify(0, notification);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            // stopSelf with this start id stops the service only if no later start request has
            // arrived.
            service.stopSelf(mStartId);
        }
    }

}
