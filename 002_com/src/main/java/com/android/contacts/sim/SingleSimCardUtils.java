/*
 * Answers the SimCardUtils queries for a single-SIM device: only slot 0 exists, and questions
 * about it go to the default TelephonyManager, while any other slot gets false or an empty string.
 * getSlot2Id returns -1, the same value as getNoSlotId, so the interface defaults never find a
 * ready second slot: isDualSimActive is false and getAvailableSlotId gives 0.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SingleSimCardUtils implements SimCardUtils {

    private static SingleSimCardUtils sInstance;

    private SingleSimCardUtils() {
    }

    public static synchronized SimCardUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SingleSimCardUtils();
        }
        return sInstance;
    }

    @Override
    public boolean hasDualSimCards() {
        return false;
    }

    @Override
    public boolean isSimInserted(int slotId) {
        boolean emptySim = false;
        if(slotId == getSlot1Id()) {
            // True when the telephony service reports an ICC card, whatever its readiness.
            emptySim = TelephonyManager.getDefault().hasIccCard();
            Log.d("MSimCardUtils4Single", "isSimInserted: slotId = " + slotId +
                    " inserted = " + emptySim);
        }
        return emptySim;
    }

    @Override
    public boolean isSimStateReady(int slotId) {
        boolean ready = false;
        if(slotId == getSlot1Id()) {
            // Only SIM_STATE_READY counts; absent or locked states give false.
            ready = TelephonyManager.getDefault().getSimState() ==
                TelephonyManager.SIM_STATE_READY;
            Log.d("MSimCardUtils4Single", "isSimStateReady: slotId = " + slotId +
                    " ready = " + ready);
        }
        return ready;
    }

    @Override
    public String getPreferenceKey() {
        // A fixed key, unlike the dual-SIM path, which reads SimManagerProxy.slotKey.
        return "key";
    }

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
        return 0;
    }

    @Override
    public int getSlot2Id() {
        return -1;
    }

    @Override
    public String getDeviceId2(int slotId) {
        String deviceId = "";
        if (slotId == getSlot1Id()) {
            deviceId = TelephonyManager.getDefault().getDeviceId();
            Log.d("MSimCardUtils4Single", "getDeviceId: slotId = " + slotId +
                    " deviceId = " + deviceId);
        }
        return deviceId;
    }

    @Override
    public void putSimExtra(Intent intent, int slotId) {
    }

    @Override
    public int getMiuiSimId(Context context, int calllogSimId) {
        // Ids pass through unchanged: 2 returns 2.
        return calllogSimId;
    }
}
