package com.android.contacts.sim;

import android.content.Context;
import android.content.Intent;

/**
 * Slot-level SIM queries. SimCardUtilsProxy picks the single-SIM or dual-SIM implementation.
 */
public interface SimCardUtils {

    public boolean hasDualSimCards();

    public boolean isSimInserted(int slotId);

    public boolean isSimStateReady(int slotId);

    public String getPreferenceKey();

    public int getNoSlotId();

    public int getDefaultSlotId();

    public int getSlot1Id();

    public int getSlot2Id();

    public String getDeviceId2(int slotId);

    public void putSimExtra(Intent intent, int slotId);

    public int getMiuiSimId(Context context, int calllogSimId);

    /** Both cards are in and ready, so a call asks which one to use. */
    default boolean isDualSimActive() {
        return hasDualSimCards() && isSimStateReady(getSlot1Id()) && isSimStateReady(getSlot2Id());
    }

    /** The slot of the card that can call: the second only when it alone is ready. */
    default int getAvailableSlotId() {
        return !isSimStateReady(getSlot1Id()) && isSimStateReady(getSlot2Id()) ? getSlot2Id() : getSlot1Id();
    }
}
