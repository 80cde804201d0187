package com.android.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.android.mms.wbxml.WbxmlDecoder;
import com.miui.selterix.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

/**
 * Handles a service indication (SI) or service loading (SL) push off the main thread: the WBXML
 * document is decoded, and its text and link are stored in the inbox as a message from the
 * push's sender (or "service message"). An SI that asks for deletion stores nothing.
 */
class SiSlPushTask extends AsyncTask<Intent, Void, Void> {
    private static final String TAG = "SiSlPushTask";
    final PushReceiver receiver;
    private final Context mContext;

    SiSlPushTask(PushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Intent... intents) {
        Intent intent = intents[0];
        byte[] data = intent.getByteArrayExtra("data");
        Document doc = data == null ? null : new WbxmlDecoder(mContext).parse(new ByteArrayInputStream(data));
        if (doc == null || doc.getDocumentElement() == null) {
            Log.e(TAG, "Invalid SI/SL push");
            return null;
        }
        Element root = doc.getDocumentElement();
        Element item = root;
        if ("si".equals(root.getTagName())) {
            NodeList list = root.getElementsByTagName("indication");
            if (list.getLength() == 0) {
                return null;
            }
            item = (Element) list.item(0);
        }
        if ("delete".equals(item.getAttribute("action"))) {
            return null;
        }
        String text = item.getTextContent() == null ? "" : item.getTextContent().trim();
        String href = item.getAttribute("href");
        String body = TextUtils.isEmpty(href) ? text : (TextUtils.isEmpty(text) ? href : text + "\n" + href);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        String address = intent.getStringExtra("address");
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, TextUtils.isEmpty(address) ? mContext.getString(R.string.service_message_sender) : address);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        mContext.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
        return null;
    }
}
