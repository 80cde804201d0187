/*
 * SMS and MMS operations addressed by slot or subscription, implemented by MtkSmsManager on
 * multi-SIM devices and StandardSmsManager otherwise. SmsManagerFactory chooses between them.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

public interface SmsManagerBackend {
    int getMaxSmsCount(int slotId);

    String getMmsUserAgent();

    boolean requestMmsRoute(ConnectivityManager connectivityManager, int hostAddress, int slotId);

    /**
     * The subscription id sits between the parts and the intent lists here, but comes first in
     * sendSms.
     */
    void sendMultipartSms(String destinationAddress, String scAddress, ArrayList<String> parts, int subId, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents);

    void sendSms(int subId, String targetAddress, String smsBody, String ipPrefix, PendingIntent sentIntent, PendingIntent deliveredIntent);

    void setActiveSlot(int slotId);

    int startMmsFeature(ConnectivityManager connectivityManager, int slotId);

    int stopMmsFeature(ConnectivityManager connectivityManager, int slotId);
}
