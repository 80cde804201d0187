/*
 * Base type for the three SMS senders, with a lazily created shared instance. getInstance tries
 * ReflectiveSmsSender, then BaseSmsSender, then LegacySmsSender, and keeps the first one that
 * constructs. That choice then holds for the process.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;

import java.util.ArrayList;

public abstract class SmsSender {
    private static SmsSender sInstance;

    public abstract void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents);

    public abstract void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent);

    public static SmsSender getInstance() {
        if (sInstance == null) {
            // Fall back to simpler senders when the platform lacks the richer APIs
            try {
                // A missing class or method surfaces as an Error from class initialization, so
                // Throwable rather than Exception is caught.
                sInstance = new ReflectiveSmsSender();
            } catch (Throwable e) {
                try {
                    sInstance = new BaseSmsSender();
                } catch (Throwable e2) {
                    sInstance = new LegacySmsSender();
                }
            }
        }
        return sInstance;
    }
}
