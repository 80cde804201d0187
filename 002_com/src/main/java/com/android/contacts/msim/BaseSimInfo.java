package com.android.contacts.msim;

import android.content.Context;
import android.widget.ImageView;

/**
 * The SIM information that the contacts screens show (operator names, a call's SIM icon, SIM ids
 * by slot): SimInfo4Dual reads it on dual-SIM devices, SimInfo4Single stands for a device with one
 * card, and SimInfo hands each call to the one that fits the device.
 */
public abstract class BaseSimInfo {
    public abstract void updateSimInfo(Context context);

    public abstract String getSimOperatorName(Context context, int simSlot);

    public abstract String getStrippedSimOperatorName(Context context, int simSlot);

    public abstract void bindSimInfo(Context context, int simId, int numberType, ImageView simIcon);

    public abstract long getSimIdBySlot(int slotId);
}
