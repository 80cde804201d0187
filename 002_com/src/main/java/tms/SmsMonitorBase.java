package tms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.tencent.tmsecure.module.aresengine.SmsEntity;

/**
 * Receives the SMS broadcast and hands each message, its parts joined, to onDataReached.
 */
abstract class SmsMonitorBase extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        SmsEntity sms = new SmsEntity();
        sms.phonenum = messages[0].getOriginatingAddress();
        sms.body = body.toString();
        sms.date = System.currentTimeMillis();
        sms.protocolType = 0;
        onDataReached(sms, this);
    }

    abstract void onDataReached(SmsEntity smsEntity, BroadcastReceiver broadcastReceiver);
}
