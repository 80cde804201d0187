package miui.msim.telephony;

import normerio.miui.msim.MsimMiuiUtils;

/**
 * The ids of the two SIM slots, as the device's msim utilities number them.
 */
public class MSimSlotIds {
    public static final int SLOT_ID_1 = MsimMiuiUtils.SLOT_ID_1;
    public static final int SLOT_ID_2 = MsimMiuiUtils.SLOT_ID_2;
}
