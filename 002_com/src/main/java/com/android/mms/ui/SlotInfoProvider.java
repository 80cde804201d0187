/*
 * Supplies the name, operator and state of a SIM slot identified by its id.
 */
package com.android.mms.ui;

public interface SlotInfoProvider {
    String getSlotName(int slotId);

    String getSlotOperator(int slotId);

    int getSlotState(int slotId);
}
