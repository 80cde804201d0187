/*
 * Answers SIM questions for a device with two card slots by forwarding each query to
 * MSimCardHelper and logging the result under the "MSimCardUtils" tag before returning it
 * unchanged. Slot ids come from MSimSlotIds, while the no-slot and default values are fixed here.
 * SimCardUtilsProxy hands out the one instance when SimModelDetector reports a multi-SIM device.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import miui.msim.SimManagerProxy;
import miui.msim.telephony.MSimCardHelper;
import miui.msim.telephony.MSimSlotIds;

public class DualSimCardUtils implements SimCardUtils {

    private static DualSimCardUtils sInstance;

    private DualSimCardUtils() {
    }

    /**
     * Creates the single instance on first use; the class lock keeps two threads from building
     * separate instances.
     */
    public static synchronized SimCardUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DualSimCardUtils();
        }
        return sInstance;
    }

    @Override
    public boolean hasDualSimCards() {
        boolean ret = MSimCardHelper.hasDualSimCards();
        Log.d("MSimCardUtils", "hasDualSimCards: hasDual = " + ret);
        return ret;
    }

    @Override
    public boolean isSimInserted(int slotId) {
        boolean ret = MSimCardHelper.isSimInserted(slotId);
        Log.d("MSimCardUtils", "isSimInserted: slotId = " + slotId + " inserted = " + ret);
        return ret;
    }

    @Override
    public boolean isSimStateReady(int slotId) {
        boolean ret = MSimCardHelper.isSimStateReady(slotId);
        Log.d("MSimCardUtils", "isSimStateReady: slotId = " + slotId + " ready = " + ret);
        return ret;
    }

    /**
     * The key is read from SimManagerProxy.slotKey on every call rather than stored here.
     */
    @Override
    public String getPreferenceKey() {
        return SimManagerProxy.slotKey;
    }

    /**
     * -1 means "no slot", the same value SingleSimCardUtils uses.
     */
    @Override
    public int getNoSlotId() {
        return -1;
    }

    @Override
    public int getDefaultSlotId() {
        return 0;
    }

    @Override
    public int getSlot1Id() {
        return MSimSlotIds.SLOT_ID_1;
    }

    @Override
    public int getSlot2Id() {
        return MSimSlotIds.SLOT_ID_2;
    }

    @Override
    public String getDeviceId2(int slotId) {
        String deviceId =  MSimCardHelper.getDeviceId2(slotId);
        Log.d("MSimCardUtils", "getDeviceId: slotId = " + slotId + " deviceId = " + deviceId);
        return deviceId;
    }

    @Override
    public void putSimExtra(Intent intent, int slotId) {
        MSimCardHelper.putSimExtra(intent, slotId);
    }

    /**
     * MSimCardHelper converts the call-log SIM id, and both the input and the converted id are
     * logged.
     */
    @Override
    public int getMiuiSimId(Context context, int calllogSimId) {
        int ret = MSimCardHelper.getMiuiSimId(context, calllogSimId);
        Log.d("MSimCardUtils", "getMiuiSimId: calllogSimId = " + calllogSimId +
                " miuiSimId = " + ret);
        return ret;
    }
}
