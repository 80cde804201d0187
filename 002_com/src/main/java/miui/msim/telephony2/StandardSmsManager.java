/*
 * Single-SIM SmsManagerBackend. Sends go to the SmsSender chosen when this object is built, and
 * MMS network requests go to the given ConnectivityManager. Slot arguments are ignored, the
 * subscription check in sendMultipartSms is the only id test, and the context is unused.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;

class StandardSmsManager implements SmsManagerBackend {
    private SmsSender sender = SmsSender.getInstance();

    public StandardSmsManager(Context context) {
    }

    @Override
    public void sendSms(int subId, String targetAddress, String smsBody, String ipPrefix, PendingIntent sentIntent, PendingIntent deliveredIntent) {
        this.sender.sendTextMessage(targetAddress, ipPrefix, smsBody, sentIntent, deliveredIntent);
    }

    @Override
    public void sendMultipartSms(String destinationAddress, String scAddress, ArrayList<String> parts, int subId, ArrayList<PendingIntent> sendIntents, ArrayList<PendingIntent> deliveryIntents) {
        // Only subscription 0 is sent; any other subId returns silently, with no send and no
        // intent passed on.
        if (subId >= 0 && subId < 1) {
            this.sender.sendMultipartTextMessage(destinationAddress, scAddress, parts, sendIntents, deliveryIntents);
        }
    }

    @Override
    public void setActiveSlot(int slotId) {
    }

    @Override
    public int startMmsFeature(ConnectivityManager cm, int slotId) {
        return cm.startUsingNetworkFeature(0, "enableMMS");
    }

    @Override
    public int stopMmsFeature(ConnectivityManager cm, int slotId) {
        return cm.stopUsingNetworkFeature(0, "enableMMS");
    }

    @Override
    public boolean requestMmsRoute(ConnectivityManager cm, int hostAddress, int slotId) {
        // Uses a fixed network type and ignores slotId.
        return cm.requestRouteToHost(2, hostAddress);
    }

    @Override
    public int getMaxSmsCount(int slotId) {
        // Fixed at two for every slot.
        return 2;
    }

    @Override
    public String getMmsUserAgent() {
        return null;
    }
}
