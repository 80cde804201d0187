/*
 * Chooses, once per process, the SIM info implementation that suits the device and hands it out
 * through getInstance: the dual-SIM one when MsimUtils reports dual-card support, otherwise the
 * single-SIM one. Each overridden method passes its arguments unchanged to that cached
 * implementation, creating it first if needed.
 */
package com.android.contacts.msim;

import android.content.Context;
import android.widget.ImageView;

import normerio.miui.msim.MsimUtils;

public class SimInfo extends BaseSimInfo{
    /**
     * Holds the chosen dual or single implementation, never a SimInfo itself, and stays null until
     * the first getInstance call.
     */
    private static BaseSimInfo mInstance = null;

    private SimInfo() {
    }

    public static synchronized BaseSimInfo getInstance() {
        if (mInstance == null) {
            // The device check runs only when the instance is first created, so later calls keep
            // that first choice.
            if (MsimUtils.supportDualSimCards()) {
                mInstance = SimInfo4Dual.getInstance();
            } else {
                mInstance = SimInfo4Single.getInstance();
            }
        }
        return mInstance;
    }

    @Override
    public void updateSimInfo(final Context context) {
        // Creates the delegate lazily so the forwarded call below has a target.
        if (mInstance == null) {
            getInstance();
        }
        mInstance.updateSimInfo(context);
    }

    @Override
    public String getSimOperatorName(final Context context, final int simSlot) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimOperatorName(context, simSlot);
    }

    @Override
    public String getStrippedSimOperatorName(final Context context, final int simSlot) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getStrippedSimOperatorName(context, simSlot);
    }

    @Override
    public void bindSimInfo(final Context context, final int simId, final int numberType,
            final ImageView simIcon) {
        if (mInstance == null) {
            getInstance();
        }
        mInstance.bindSimInfo(context, simId, numberType, simIcon);
    }

    @Override
    public long getSimIdBySlot(int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSimIdBySlot(slotId);
    }

}
