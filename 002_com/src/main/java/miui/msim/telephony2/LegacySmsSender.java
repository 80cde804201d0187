/*
 * Last fallback of SmsSender.getInstance. It passes single and multipart sends unchanged to the
 * android.telephony.gsm.SmsManager fetched once in the constructor. Unlike BaseSmsSender, it does
 * not split text itself.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;
import android.telephony.gsm.SmsManager;

import java.util.ArrayList;

class LegacySmsSender extends SmsSender {
    private SmsManager smsManager;

    LegacySmsSender() {
        this.smsManager = SmsManager.getDefault();
    }

    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        this.smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
    }

    @Override
    public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        this.smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
}
