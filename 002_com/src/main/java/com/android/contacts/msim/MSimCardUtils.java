package com.android.contacts.msim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.info.UUIDHelper;

import normerio.miui.msim.MsimUtils;

/**
 * Facade over the per-device implementation. getInstance() returns the dual- or single-SIM object,
 * never an MSimCardUtils, and every override here forwards to that object.
 */
public class MSimCardUtils implements IMSimCardUtils {
    private static IMSimCardUtils mInstance = null;

    private MSimCardUtils() {
    }

    /**
     * The implementation is chosen once, on the first call, from MsimUtils.supportDualSimCards().
     * Later calls return the same object even if that answer would change.
     */
    public static synchronized IMSimCardUtils getInstance() {
        if (mInstance == null) {
            if (MsimUtils.supportDualSimCards()) {
                mInstance = MSimCardUtils4Dual.getInstance();
            } else {
                mInstance = MSimCardUtils4Single.getInstance();
            }
        }
        return mInstance;
    }

    @Override
    public boolean hasDualSimCards() {
        // Creates the delegate on demand so these methods also work before anyone has called
        // getInstance(); the synchronized getInstance() creates it only once.
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.hasDualSimCards();
    }

    @Override
    public boolean checkSimState(Context context, int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.checkSimState(context, slotId);
    }

    @Override
    public boolean isSimInserted(int slotId) {
        if (mInstance == null) {
            getInstance();
        }

        return mInstance.isSimInserted(slotId);
    }

    @Override
    public boolean isSimStateReady(int slotId) {
        if (mInstance == null) {
            getInstance();
        }

        return mInstance.isSimStateReady(slotId);
    }

    @Override
    public String getSimSlotKey() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimSlotKey();
    }

    @Override
    public int getSimSlotIdNone() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimSlotIdNone();
    }

    @Override
    public int getSimSlotId() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimSlotId();
    }

    @Override
    public int getSimSlotId1() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimSlotId1();
    }

    @Override
    public int getSimSlotId2() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimSlotId2();
    }

    @Override
    public String getDeviceId(int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        // TextUtils.isEmpty() treats both null and "" as empty, so either one triggers the UUID
        // fallback.
        String deviceId = mInstance.getDeviceId(slotId);
        // Fall back to a generated UUID when the slot reports no device id
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUIDHelper.getUUID(MiHomeApplication.getInstance());
        }
        return deviceId;
    }

    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        mInstance.putCallIntentExtra(intent, slotId);
    }

    @Override
    public int getMiuiSimIdByCalllogSimId(Context ctx, int simId) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getMiuiSimIdByCalllogSimId(ctx, simId);
    }

    @Override
    public String getSimOperator(int simId) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimOperator(simId);
    }
}
