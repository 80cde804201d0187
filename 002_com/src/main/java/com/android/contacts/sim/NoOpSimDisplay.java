/*
 * Serves as the SimDisplay on devices that SimModelDetector does not report as multi-SIM: init and
 * setSimIcon do nothing, labels are empty strings and getSimId returns -1, so callers see no
 * difference between SIMs.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.widget.ImageView;

public class NoOpSimDisplay extends SimDisplay {

    private static NoOpSimDisplay sInstance;

    private NoOpSimDisplay() {
    }

    public static synchronized SimDisplay getInstance() {
        if (sInstance == null) {
            sInstance = new NoOpSimDisplay();
        }
        return sInstance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public String getSimLabel(Context context, int slotId) {
        return "";
    }

    @Override
    public String getSimShortLabel(Context context, int slotId) {
        return "";
    }

    @Override
    public void setSimIcon(Context context, int simId, int callType, ImageView view) {
    }

    @Override
    public long getSimId(int slotId) {
        return -1;
    }
}
