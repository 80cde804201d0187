/*
 * Chooses which SimCardUtils implementation the app uses: getInstance asks SimModelDetector once
 * whether the device is multi-SIM and caches DualSimCardUtils or SingleSimCardUtils accordingly.
 * The returned object is that implementation itself, not a SimCardUtilsProxy. The instance methods
 * forward to the same cached delegate, filling it first through getInstance when it is still null.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.content.Intent;

import miui.msim.SimModelDetector;

public class SimCardUtilsProxy implements SimCardUtils {

    /**
     * Holds the chosen delegate; once set it is never replaced, so a later change in the
     * detector's answer has no effect.
     */
    private static SimCardUtils sInstance;

    private SimCardUtilsProxy() {
    }

    public static synchronized SimCardUtils getInstance() {
        if (sInstance == null) {
            if (SimModelDetector.isMsimDevice()) {
                sInstance = DualSimCardUtils.getInstance();
            } else {
                sInstance = SingleSimCardUtils.getInstance();
            }
        }
        return sInstance;
    }

    @Override
    public boolean hasDualSimCards() {
        // Each forwarding method repeats this null check so it works even if getInstance has not
        // been called yet.
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.hasDualSimCards();
    }


    @Override
    public boolean isSimInserted(int slotId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.isSimInserted(slotId);
    }

    @Override
    public boolean isSimStateReady(int slotId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.isSimStateReady(slotId);
    }

    @Override
    public String getPreferenceKey() {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getPreferenceKey();
    }

    @Override
    public int getNoSlotId() {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getNoSlotId();
    }

    @Override
    public int getDefaultSlotId() {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getDefaultSlotId();
    }

    @Override
    public int getSlot1Id() {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getSlot1Id();
    }

    @Override
    public int getSlot2Id() {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getSlot2Id();
    }

    /**
     * The argument is passed unchanged to the delegate's slot parameter.
     */
    @Override
    public String getDeviceId2(int subId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getDeviceId2(subId);
    }

    /**
     * The delegate changes the intent in place; SingleSimCardUtils leaves it as it is.
     */
    @Override
    public void putSimExtra(Intent intent, int subId) {
        if (sInstance == null) {
            getInstance();
        }
        sInstance.putSimExtra(intent, subId);
    }

    @Override
    public int getMiuiSimId(Context context, int calllogSimId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getMiuiSimId(context, calllogSimId);
    }
}
