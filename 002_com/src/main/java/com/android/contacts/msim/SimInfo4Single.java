/*
 * Single-SIM version of BaseSimInfo, kept as a lazily created process-wide singleton, whose
 * methods do nothing or return fixed empty values.
 */
package com.android.contacts.msim;

import android.content.Context;
import android.widget.ImageView;

public class SimInfo4Single extends BaseSimInfo{

    private static SimInfo4Single mInstance = null;

    private SimInfo4Single() {

    }

    public static synchronized BaseSimInfo getInstance() {
        if (mInstance == null) {
            mInstance = new SimInfo4Single();
        }
        return mInstance;
    }
    @Override
    public void updateSimInfo(Context context) {

    }

    @Override
    public String getSimOperatorName(Context context, int simSlot) {
        // Returns an empty string for every slot, never null.
        return "";
    }

    @Override
    public void bindSimInfo(Context context, int simSlot, int numberType, ImageView simIcon) {

    }

    @Override
    public String getStrippedSimOperatorName(Context context, int simSlot) {
        return "";
    }

    @Override
    public long getSimIdBySlot(int slotId) {
        // Returns -1 for every slot, since this class keeps no SIM ids.
        return -1;
    }

}
