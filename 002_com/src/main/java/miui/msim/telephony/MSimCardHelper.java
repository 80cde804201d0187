package miui.msim.telephony;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import normerio.miui.msim.MsimMiuiUtils;

/**
 * SIM card state per slot, read through the device's msim utilities.
 */
public class MSimCardHelper {

    public static boolean isSimInserted(int slotId) {
        return MsimMiuiUtils.getInstance().isSimInserted(slotId);
    }

    public static boolean hasIccCard(int slotId) {
        return isSimInserted(slotId);
    }

    public static boolean hasDualSimCards() {
        return isSimInserted(MSimSlotIds.SLOT_ID_1) && isSimInserted(MSimSlotIds.SLOT_ID_2);
    }

    public static boolean isSimStateReady(int slotId) {
        return MsimMiuiUtils.getInstance().getSimState(slotId) == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isSimReady(int slotId) {
        return isSimInserted(slotId) && isSimStateReady(slotId);
    }

    public static String getDeviceId2(int slotId) {
        return MsimMiuiUtils.getInstance().getDeviceId(slotId);
    }

    public static void putSimExtra(Intent intent, int slotId) {
        MsimMiuiUtils.getInstance().putCallIntentExtra(intent, slotId);
    }

    public static int getMiuiSimId(Context context, int calllogSimId) {
        return MsimMiuiUtils.getInstance().getMiuiSimIdByCalllogSimId(context, calllogSimId);
    }
}
