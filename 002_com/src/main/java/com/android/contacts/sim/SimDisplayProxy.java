/*
 * Picks the SimDisplay for the device once, DualSimDisplay when SimModelDetector reports multi-SIM
 * and NoOpSimDisplay otherwise, and getInstance returns that choice directly. Each override
 * forwards to the cached choice after making sure it exists, so init and the later label or icon
 * calls reach the same object.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.widget.ImageView;

import miui.msim.SimModelDetector;

public class SimDisplayProxy extends SimDisplay {
    /**
     * Set once and never cleared, so the device check runs only on the first getInstance call.
     */
    private static SimDisplay sInstance;

    private SimDisplayProxy() {
    }

    public static synchronized SimDisplay getInstance() {
        if (sInstance == null) {
            if (SimModelDetector.isMsimDevice()) {
                sInstance = DualSimDisplay.getInstance();
            } else {
                sInstance = NoOpSimDisplay.getInstance();
            }
        }
        return sInstance;
    }

    @Override
    public void init(Context context) {
        // Fills the delegate on demand so forwarding works before any getInstance call.
        if (sInstance == null) {
            getInstance();
        }
        sInstance.init(context);
    }

    @Override
    public String getSimLabel(Context context, int slotId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getSimLabel(context, slotId);
    }

    @Override
    public String getSimShortLabel(Context context, int slotId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getSimShortLabel(context, slotId);
    }

    @Override
    public void setSimIcon(Context context, int simId, int callType, ImageView view) {
        if (sInstance == null) {
            getInstance();
        }
        sInstance.setSimIcon(context, simId, callType, view);
    }

    @Override
    public long getSimId(int slotId) {
        if (sInstance == null) {
            getInstance();
        }
        return sInstance.getSimId(slotId);
    }
}
