package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;

import java.util.ArrayList;

import miui.msim.SimManager;
import miui.msim.provider.SimInfo;
import normerio.miui.msim.IMsimMiuiUtils;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung3;

/**
 * The SimManager of the third Samsung dual-SIM variant: each call goes to that variant's msim
 * adapter, under the same method mapping as MultiSimManager uses for the second variant.
 */
public class MultiSimTelephony implements SimManager {
    private static MultiSimTelephony sInstance;
    private final IMsimMiuiUtils mUtils;

    private MultiSimTelephony() {
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
        this.mUtils = MsimMiuiUtils4Samsung3.getInstance();
    }

    public static synchronized MultiSimTelephony getInstance() {
        if (sInstance == null) {
            sInstance = new MultiSimTelephony();
        }
        return sInstance;
    }

    @Override
    public int getSimStateCode(int slot) {
        return mUtils.getSimState(slot);
    }

    @Override
    public String getSimOperator(int slot) {
        return mUtils.getSubscriberId(slot);
    }

    @Override
    public void setSlotDefault(int providerToSlotIndex) {
    }

    @Override
    public String getSimSerial(int slot) {
        return mUtils.getSimOperator(slot);
    }

    @Override
    public String getSimIccId(int slot) {
        return mUtils.getNetworkOperator(slot);
    }

    @Override
    public String getSimSubscriberId(int slot) {
        return mUtils.getLine1Number(slot);
    }

    @Override
    public int getSimSlotIndex(int slot) {
        return mUtils.getDataState(slot);
    }

    @Override
    public int getSimType(int slot) {
        return mUtils.getCallState(slot);
    }

    @Override
    public boolean isSimReady(int slot) {
        return mUtils.isNetworkRoaming(slot);
    }

    @Override
    public String getSimCarrierName(int slot) {
        return null;
    }

    @Override
    public boolean isSimEnabled(int slot) {
        return mUtils.isSimInserted(slot);
    }

    @Override
    public String getSimNumber(int slot) {
        return mUtils.getDeviceId(slot);
    }

    @Override
    public String getPhoneNumber(int slot) {
        return mUtils.getIccId(slot);
    }

    @Override
    public int getSubscriptionId(int slot) {
        return mUtils.getNetworkTypeBySlotId(slot);
    }

    @Override
    public int getDataState(ConnectivityManager cm, int slot) {
        return mUtils.startUsingNetworkFeature(cm, slot);
    }

    @Override
    public void sendSimIntent(Intent intent, int slot) {
        mUtils.putCallIntentExtra(intent, slot);
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int events, int slot) {
        mUtils.listen(listener, events, slot);
    }

    @Override
    public void sendSmsWithIntents(String phoneNumber, String smsc, String smsBody,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
        mUtils.sendTextMessage(phoneNumber, smsc, smsBody, sentIntent, deliveryIntent, slot);
    }

    @Override
    public void sendMultipartSms(String phoneNumber, String smsc, ArrayList<String> smsBody,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot) {
        mUtils.sendMultipartTextMessage(phoneNumber, smsc, smsBody, sentIntents, deliveryIntents, slot);
    }

    @Override
    public boolean setDataEnabled(ConnectivityManager cm, int dataSlot, int dataConnSlot) {
        return mUtils.requestRouteToHost(cm, dataConnSlot, dataSlot);
    }

    @Override
    public boolean hasCarrierPrivilege(String carrier, int slot) {
        return false;
    }

    @Override
    public int getDataConnectionState(ConnectivityManager cm, int slot) {
        return mUtils.stopUsingNetworkFeature(cm, slot);
    }

    @Override
    public int getSlotStatus(Context context, int slot) {
        SimInfo simInfo = SimInfo.getSimInfo(context, slot);
        return simInfo != null ? SIM_ICONS[slot] : 0;
    }

    @Override
    public int getIntentSlot(Intent intent) {
        return mUtils.getSmsSlotIdByIntent(intent);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotIndex) {
        return mUtils.getMiuiSimIdByCalllogSimId(context, slotIndex);
    }

    @Override
    public int getSlotForSubId(Context context, int subscriptionId) {
        return mUtils.getMiuiSimIdBySmsSimId(context, subscriptionId);
    }
}
