/*
 * Fills in missing mx ids for the recipients of one-to-one conversation threads, as an
 * IntentService that runs one sync per start. onHandleIntent reads every thread's recipient ids
 * and passes each single-recipient thread to syncMxId. syncMxId asks the server for an mx id only
 * when the contact has none, stores the answer on the contact, and writes it to RecipientIdCache.
 * The connection field is shared with onDestroy, which closes the last request's connection.
 */
package com.xiaomi.mms.transaction;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import ixtavex.android.provider.Telephony;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.android.mms.data.RecipientIdCache;
import com.xiaomi.mms.net.AccountApi;
import com.xiaomi.mms.net.HttpDataSource;
import com.xiaomi.mms.net.MxIdFetcher;
import com.xiaomi.mms.net.exception.InvalidResponseException;
import com.xiaomi.mms.utils.logging.LogUtil;

import java.io.IOException;

public class MidSyncService extends IntentService {
    /**
     * The base threads query with the "simple" parameter set to true, which onHandleIntent reads.
     */
    private static final Uri nAllThreadsUri =
            Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();

    /**
     * Only the thread id and its recipient ids are read from each row.
     */
    private static final String[] THREAD_PROJECTION = {"_id", "recipient_ids"};

    private HttpDataSource connection;
    /**
     * onDestroy holds this lock while it closes the connection.
     */
    private final Object lock = new Object();

    public MidSyncService() {
        super("MidSyncService");
    }

    @Override
    public void onDestroy() {
        // Closes whichever request connection syncMxId last stored, if one was ever made.
        synchronized (lock) {
            if (connection != null) {
                connection.close();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Any other action is ignored.
        if ("com.xiaomi.mms.mmslite.mx.ACTION_SYNC_MID".equals(action)) {
            Uri uri = nAllThreadsUri.buildUpon().build();
            // Pinned threads (stick_time) come first, then newer threads, so those contacts are
            // synced earliest.
            Cursor cursor = getContentResolver().query(uri, THREAD_PROJECTION, null, null, "stick_time desc, date DESC");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int columnIndex = cursor.getColumnIndex("recipient_ids");
                        String recipients = cursor.getString(columnIndex);

                        ContactList contacts = ContactList.getByIds(recipients);
                        // Only one-to-one threads are synced
                        if (contacts.size() == 1) {
                            syncMxId(contacts.get(0).getMxPhoneNumber());
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    private void syncMxId(String address) {
        // Contacts with a null or empty mx phone number are skipped.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        Contact c = Contact.get(address);
        if (c == null) {
            LogUtil.e("fail to get contact by address: " + address);
        } else if (TextUtils.isEmpty(c.getMxId())) {
            // Stored in the field so onDestroy can close it.
            connection = AccountApi.createUserIdRequest(address);
            boolean success = true;
            try {
                String mxId = MxIdFetcher.fetchMxId(connection);
                // "0" marks a contact without a mx id
                c.setMxId(mxId == null ? "0" : mxId);
            } catch (IOException e) {
                LogUtil.e(e);
                success = false;
            } catch (InvalidResponseException e) {
                LogUtil.e(e);
                success = false;
            }
            // On an exception the contact's mx id is left unset and nothing is cached, so the next
            // sync asks again.
            if (success) {
                RecipientIdCache.updateMxId(c);
            }
        }
    }

    /**
     * Starts the service with the sync action that onHandleIntent expects.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MidSyncService.class);
        intent.setAction("com.xiaomi.mms.mmslite.mx.ACTION_SYNC_MID");
        context.startService(intent);
    }
}
