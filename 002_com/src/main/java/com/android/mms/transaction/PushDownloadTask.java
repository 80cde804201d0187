package com.android.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Telephony;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPersister;
import com.xiaomi.mms.msim.TransactionService;

import normerio.miui.msim.telephony.MiuiSimManager;

/**
 * Handles one multimedia message push off the main thread: a delivery or read report is stored
 * in the thread of the message it reports on; a notification of a new message is stored in the
 * inbox (unless its content location is known already) and handed to TransactionService, which
 * retrieves the message.
 */
class PushDownloadTask extends AsyncTask<Intent, Void, Void> {
    private static final String TAG = "PushDownloadTask";
    final PushReceiver receiver;
    private final Context mContext;

    PushDownloadTask(PushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Intent... intents) {
        Intent intent = intents[0];
        byte[] data = intent.getByteArrayExtra("data");
        GenericPdu pdu = data == null ? null : new PduParser(data, false).parse();
        if (pdu == null) {
            Log.e(TAG, "Invalid PUSH data");
            return null;
        }
        PduPersister persister = PduPersister.getPduPersister(mContext);
        int type = pdu.getMessageType();
        try {
            switch (type) {
                case PduHeaders.MESSAGE_TYPE_DELIVERY_IND:
                case PduHeaders.MESSAGE_TYPE_READ_ORIG_IND: {
                    long threadId = PushReceiver.findThreadId(mContext, pdu, type);
                    if (threadId == -1) {
                        break;
                    }
                    Uri uri = persister.persist(pdu, Telephony.Mms.Inbox.CONTENT_URI, true, true, null);
                    ContentValues values = new ContentValues(1);
                    values.put(Telephony.Mms.THREAD_ID, threadId);
                    SqliteWrapper.update(mContext, mContext.getContentResolver(), uri, values, null, null);
                    break;
                }
                case PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND: {
                    if (PushReceiver.hasContentLocation(mContext, (NotificationInd) pdu)) {
                        break;
                    }
                    Uri uri = persister.persist(pdu, Telephony.Mms.Inbox.CONTENT_URI, true, true, null);
                    Intent service = new Intent(mContext, TransactionService.class);
                    service.putExtra("uri", uri.toString());
                    service.putExtra("type", TransactionBundle.NOTIFICATION_TRANSACTION);
                    service.putExtra("sim_id", MiuiSimManager.getSimIdByIntent(mContext, intent));
                    mContext.startService(service);
                    break;
                }
                default:
                    Log.e(TAG, "Received unrecognized PDU " + type);
            }
        } catch (MmsException e) {
            Log.e(TAG, "Failed to save the data from PUSH", e);
        }
        return null;
    }
}
