/*
 * Sends SMS through android.telephony.SmsManager and is the middle choice in
 * SmsSender.getInstance, between ReflectiveSmsSender and LegacySmsSender. Its static block loads
 * SmsManager by name, so creating this class fails where that class is missing and getInstance
 * falls back. Single texts are split and routed through the overridable sendMultipartTextMessage.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

class BaseSmsSender extends SmsSender {
    protected SmsManager smsManager;

    static {
        // A failure here aborts class initialization; getInstance catches that as a Throwable and
        // moves on to LegacySmsSender.
        try {
            Class.forName("android.telephony.SmsManager");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected BaseSmsSender() {
        this.smsManager = SmsManager.getDefault();
    }

    public ArrayList<String> divideMessage(String text) {
        return SmsManager.getDefault().divideMessage(text);
    }

    // Sends a single message as a multipart one, wrapping the intents into lists
    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        ArrayList<PendingIntent> deliveryIntents = null;
        // sendMultipartTextMessage can be overridden, so a ReflectiveSmsSender sends these parts
        // through its reflective call instead of the one below.
        ArrayList<String> parts = divideMessage(text);
        ArrayList<PendingIntent> sentIntents;
        if (sentIntent != null) {
            sentIntents = new ArrayList<>();
            sentIntents.add(sentIntent);
        } else {
            sentIntents = null;
        }
        if (deliveryIntent != null) {
            deliveryIntents = new ArrayList<>();
            deliveryIntents.add(deliveryIntent);
        }
        sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }

    @Override
    public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        SmsManager.getDefault().sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
}
