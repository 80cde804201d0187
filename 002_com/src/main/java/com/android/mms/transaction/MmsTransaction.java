package com.android.mms.transaction;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.xiaomi.mms.utils.MmsLocalSyncer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Sends a stored multimedia message to the message center of the current MMS access point, or
 * retrieves the message that a stored notification points at, over HTTP.
 */
public class MmsTransaction extends Transaction {
    private static final String MMS_TYPE = "application/vnd.wap.mms-message";

    public MmsTransaction(Context context, TransactionBundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void process() throws Exception {
        Uri uri = Uri.parse(bundle.uri);
        PduPersister persister = PduPersister.getPduPersister(mContext);
        switch (bundle.type) {
            case TransactionBundle.SEND_TRANSACTION: {
                SendReq req = loadSendReq(uri);
                byte[] pdu = new PduComposer(mContext, req).make();
                expectedSize = pdu.length;
                GenericPdu conf = new PduParser(exchange(null, pdu), false).parse();
                if (!(conf instanceof SendConf)
                        || ((SendConf) conf).getResponseStatus() != PduHeaders.RESPONSE_STATUS_OK) {
                    throw new MmsException("message center refused " + uri);
                }
                byte[] messageId = ((SendConf) conf).getMessageId();
                if (messageId != null) {
                    ContentValues values = new ContentValues(1);
                    values.put("m_id", new String(messageId));
                    SqliteWrapper.update(mContext, mContext.getContentResolver(), uri, values, null, null);
                }
                persister.move(uri, Telephony.Mms.Sent.CONTENT_URI);
                makePreviews();
                break;
            }
            case TransactionBundle.NOTIFICATION_TRANSACTION:
            case TransactionBundle.RETRIEVE_TRANSACTION: {
                NotificationInd ind = (NotificationInd) persister.load(uri);
                expectedSize = ind.getMessageSize();
                TransferProgress.currentMsgId = ContentUris.parseId(uri);
                try {
                    GenericPdu conf = new PduParser(exchange(new String(ind.getContentLocation()), null), false).parse();
                    if (!(conf instanceof RetrieveConf)) {
                        throw new MmsException("no message retrieved for " + uri);
                    }
                    Uri received = persister.persist(conf, Telephony.Mms.Inbox.CONTENT_URI, true, true, null);
                    SqliteWrapper.delete(mContext, mContext.getContentResolver(), uri, null, null);
                    // Copied into the app's own store, which the app reads, as an incoming SMS is.
                    MmsLocalSyncer.syncMessageById(received.getLastPathSegment(), mContext, false);
                    makePreviews();
                    MessagingNotification.blockingUpdateNewMessageIndicator(mContext, true, false);
                } finally {
                    TransferProgress.currentMsgId = -1;
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unsupported transaction type " + bundle.type);
        }
    }

    /**
     * The send request of a message in the app's own store (its row, addr and part tables, which
     * the platform's PduPersister does not read): its recipients, subject and parts.
     */
    private SendReq loadSendReq(Uri uri) throws MmsException {
        ContentResolver resolver = mContext.getContentResolver();
        SendReq req = new SendReq();
        req.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        Cursor c = resolver.query(uri, new String[]{"sub"}, null, null, null);
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            throw new MmsException("no message " + uri);
        }
        if (!TextUtils.isEmpty(c.getString(0))) {
            req.setSubject(new EncodedStringValue(c.getString(0)));
        }
        c.close();
        c = resolver.query(Uri.withAppendedPath(uri, "addr"), new String[]{"address"}, "type=?",
                new String[]{String.valueOf(PduHeaders.TO)}, null);
        if (c != null) {
            while (c.moveToNext()) {
                req.addTo(new EncodedStringValue(c.getString(0)));
            }
            c.close();
        }
        PduBody body = new PduBody();
        c = resolver.query(Uri.withAppendedPath(uri, "part"), new String[]{"_id", "ct", "text"}, null, null, "seq");
        if (c != null) {
            while (c.moveToNext()) {
                PduPart part = new PduPart();
                part.setContentType(c.getString(1).getBytes());
                part.setContentLocation(("part" + c.getLong(0)).getBytes());
                if (c.getString(2) != null) {
                    part.setCharset(CharacterSets.UTF_8);
                    part.setData(c.getString(2).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                } else {
                    part.setDataUri(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/part/" + c.getLong(0)));
                }
                body.addPart(part);
            }
            c.close();
        }
        req.setBody(body);
        return req;
    }

    /** Asks for the previews (kind, text, picture) of the app's messages that have none, as the list shows them. */
    private void makePreviews() {
        Cursor c = SqliteWrapper.query(mContext, mContext.getContentResolver(), ixtavex.android.provider.Telephony.Mms.CONTENT_URI,
                new String[]{"_id"}, "preview_type=0 AND need_download=0", null, null);
        if (c != null) {
            long[] ids = new long[c.getCount()];
            while (c.moveToNext()) {
                ids[c.getPosition()] = c.getLong(0);
            }
            c.close();
            mContext.startService(new Intent(ixtavex.android.provider.Telephony.MAKE_MMS_PREVIEW)
                    .setPackage(mContext.getPackageName()).putExtra("_id", ids));
        }
    }

    /** GETs url, or POSTs body to the message center when url is null; returns the reply. */
    private byte[] exchange(String url, byte[] body) throws Exception {
        String[] apn = loadMmsApn();
        URL target = new URL(url != null ? url : apn[0]);
        HttpURLConnection conn;
        if (!TextUtils.isEmpty(apn[1])) {
            int port = TextUtils.isEmpty(apn[2]) ? 80 : Integer.parseInt(apn[2]);
            conn = (HttpURLConnection) target.openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(apn[1], port)));
        } else {
            conn = (HttpURLConnection) target.openConnection();
        }
        try {
            conn.setRequestProperty("Accept", "*/*, " + MMS_TYPE + ", application/vnd.wap.sic");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", MMS_TYPE);
                // The line's number, which the center puts in as the sender of a message that asks for it.
                String line = ((android.telephony.TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
                        .getLine1Number();
                if (!TextUtils.isEmpty(line)) {
                    conn.setRequestProperty("x-up-calling-line-id", line);
                }
                conn.setFixedLengthStreamingMode(body.length);
                ProgressReporter reporter = new ProgressReporter(this);
                OutputStream os = conn.getOutputStream();
                try {
                    for (int off = 0; off < body.length; off += 4096) {
                        int n = Math.min(4096, body.length - off);
                        os.write(body, off, n);
                        reporter.onProgress(off + n, body.length);
                    }
                } finally {
                    os.close();
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new MmsException("HTTP " + conn.getResponseCode() + " from " + target);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** The message center address, proxy and port of the current MMS access point. */
    private String[] loadMmsApn() throws MmsException {
        Cursor c = SqliteWrapper.query(mContext, mContext.getContentResolver(),
                Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "current"),
                new String[]{Telephony.Carriers.TYPE, Telephony.Carriers.MMSC,
                        Telephony.Carriers.MMSPROXY, Telephony.Carriers.MMSPORT}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String type = c.getString(0);
                    if ((TextUtils.isEmpty(type) || type.contains("mms") || type.contains("*"))
                            && !TextUtils.isEmpty(c.getString(1))) {
                        return new String[]{c.getString(1).trim(), c.getString(2), c.getString(3)};
                    }
                }
            } finally {
                c.close();
            }
        }
        throw new MmsException("no MMS access point");
    }
}
