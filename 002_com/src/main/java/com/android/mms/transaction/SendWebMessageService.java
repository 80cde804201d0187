package com.android.mms.transaction;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.mms.providers.ProviderUtils;

import ixtavex.android.provider.Telephony;

import java.util.ArrayList;

/**
 * Sends a message that its user wrote on the cloud's web pages, which the cloud service
 * (WebMessagingService) has put among the phone's messages to its address (extra_address) with the
 * sync state that keeps the sync off it (4): the newest such message goes out through the radio as
 * a stored message does (SendMessageService). Its MX id (extra_mid) asks for MX, which is not signed
 * in here, so it goes as an SMS.
 */
public class SendWebMessageService extends IntentService {
    public SendWebMessageService() {
        super("SendWebMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String address = intent == null ? null : intent.getStringExtra("extra_address");
        if (TextUtils.isEmpty(address)) {
            return;
        }
        Cursor c = getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { "_id" }, "address=? AND sync_state=4",
                new String[] { ProviderUtils.normalizeNumber(address) }, "_id DESC");
        if (c == null) {
            return;
        }
        try {
            if (c.moveToFirst()) {
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(c.getString(0));
                SendMessageService.sendSmsMessages(this, ids);
            }
        } finally {
            c.close();
        }
    }
}
