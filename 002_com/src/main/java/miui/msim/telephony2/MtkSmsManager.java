/*
 * Multi-SIM SmsManagerBackend that SmsManagerFactory builds when SimModelDetector reports such a
 * device. Each method forwards to the SimManagerProxy singleton, reordering arguments so the
 * subscription or slot id comes last. The context is stored, but no method reads it.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;

import miui.msim.SimManagerProxy;

class MtkSmsManager implements SmsManagerBackend {
    private Context mContext;

    public MtkSmsManager(Context context) {
        this.mContext = context;
    }

    @Override
    public void sendSms(int subId, String targetAddress, String smsBody, String ipPrefix, PendingIntent sentIntent, PendingIntent deliveredIntent) {
        // subId moves from the first parameter to the last. The address, body, ipPrefix and both
        // intents keep their relative order.
        SimManagerProxy.getInstance().sendSmsWithIntents(targetAddress, smsBody, ipPrefix, sentIntent, deliveredIntent, subId);
    }

    @Override
    public void sendMultipartSms(String destinationAddress, String scAddress, ArrayList<String> parts, int subId, ArrayList<PendingIntent> sendIntents, ArrayList<PendingIntent> deliveryIntents) {
        SimManagerProxy.getInstance().sendMultipartSms(destinationAddress, scAddress, parts, sendIntents, deliveryIntents, subId);
    }

    @Override
    public void setActiveSlot(int slotId) {
        SimManagerProxy.getInstance().setSlotDefault(slotId);
    }

    @Override
    public int startMmsFeature(ConnectivityManager cm, int slotId) {
        return SimManagerProxy.getInstance().getDataState(cm, slotId);
    }

    @Override
    public int stopMmsFeature(ConnectivityManager cm, int slotId) {
        return SimManagerProxy.getInstance().getDataConnectionState(cm, slotId);
    }

    @Override
    public boolean requestMmsRoute(ConnectivityManager cm, int hostAddress, int slotId) {
        return SimManagerProxy.getInstance().setDataEnabled(cm, hostAddress, slotId);
    }

    @Override
    public int getMaxSmsCount(int slotId) {
        return SimManagerProxy.getInstance().getSubscriptionId(slotId);
    }

    @Override
    public String getMmsUserAgent() {
        // Returns a static key from SimManagerProxy without any query, so the value is the same on
        // every call.
        return SimManagerProxy.subIdKey;
    }
}
