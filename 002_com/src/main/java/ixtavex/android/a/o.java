package ixtavex.android.a;

import android.content.Intent;
import android.telephony.SmsMessage;

/** The SMS broadcasts' helpers, under their short name. */
public final class o {
    private o() {
    }

    /** The messages that an SMS_RECEIVED or SMS_DELIVER broadcast carries. */
    public static SmsMessage[] getMessagesFromIntent(Intent intent) {
        return android.provider.Telephony.Sms.Intents.getMessagesFromIntent(intent);
    }
}
