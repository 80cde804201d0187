/*
 * Static helpers that answer per-slot SIM questions by forwarding almost every call to the
 * MsimMiuiUtils singleton, so callers never reach that class directly. The only place with its own
 * logic is checkSimState, which combines six such queries into one verdict on whether the SIM is
 * usable. getFreeAdn and getSimCapacity consult that verdict first and return 0 without asking the
 * delegate when it fails. SimUri picks a phone book content URI from the slot number and whether
 * that slot holds a USIM, and the SimType and SimSlot constants carry type codes, slot codes and
 * the intent extra key for callers.
 */
package normerio.miui.msim.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import normerio.miui.msim.MsimMiuiUtils;

public class SimCardUtils {
    public static final String TAG = "SimCardUtils";
    
    public interface SimType {
        public static final int SIM_TYPE_SIM = 0;
        public static final int SIM_TYPE_USIM = 1;
        
        public static final String SIM_TYPE_SIM_TAG = "SIM";
        public static final String SIM_TYPE_USIM_TAG = "USIM";
    }
    
    public interface SimSlot {
        public static final int SLOT_NONE = -1;
        public static final int SLOT_SINGLE = 0;
        public static final int SLOT_ID1 = MsimMiuiUtils.SLOT_ID_1;
        public static final int SLOT_ID2 = MsimMiuiUtils.SLOT_ID_2;
        
        public static final String ExtraSlotId = "slotId";
    }
    
    public static class SimUri {
        // SIM phone book uri
        public static final Uri ICCURI1 = Uri.parse("content://icc/adn1/");
        public static final Uri ICCURI2 = Uri.parse("content://icc/adn2/");
        public static final Uri ICCUSIM1URI = Uri.parse("content://icc/pbr1/");
        public static final Uri ICCUSIM2URI = Uri.parse("content://icc/pbr2/");

        /**
         * Only slotId 0 selects the "1" URIs; any other value, SLOT_NONE (-1) included, falls
         * through to the "2" URIs. A USIM card gets the pbr path instead of the adn path, so slot
         * 0 holding a USIM yields ICCUSIM1URI, and a plain SIM in slot 1 yields ICCURI2.
         */
        public static Uri getSimSdnUri(int slotId) {
            boolean isUsim = SimCardUtils.isSimUsimType(slotId);
            if (slotId == 0) {
                return isUsim ? ICCUSIM1URI : ICCURI1;
            } else {
                return isUsim ? ICCUSIM2URI : ICCURI2;
            }
        }
    }    
    
    public static boolean isSimPukRequest(int slotId) {
        return TelephonyManager.SIM_STATE_PUK_REQUIRED == MsimMiuiUtils.getInstance().getSimState(slotId);
    }
    
    public static boolean isSimPinRequest(int slotId) {
        return TelephonyManager.SIM_STATE_PIN_REQUIRED == MsimMiuiUtils.getInstance().getSimState(slotId);
    }

    public static boolean isSimStateReady(int slotId) {
        return TelephonyManager.SIM_STATE_READY == MsimMiuiUtils.getInstance().getSimState(slotId);
    }

    public static boolean isSimInserted(int slotId) {
        return MsimMiuiUtils.getInstance().isSimInserted(slotId);
    }

    public static boolean isFdnEnabled(int slotId) {
        return MsimMiuiUtils.getInstance().isFdnEnabled(slotId);
    }
    
    public static boolean isRadioOn(ContentResolver contentResolver, int slotId) {
        return MsimMiuiUtils.getInstance().isRadioOn(contentResolver, slotId);
    }
    
    public static boolean isSimInfoReady() {
        return MsimMiuiUtils.getInstance().isSimInfoReady();
    }
    
    /**
     * All six states are read before deciding so that the log line records every one of them. The
     * result is true only if the SIM is inserted, needs neither PUK nor PIN, its radio is on, FDN
     * is off and SIM info is ready; for example, an inserted SIM still waiting for its PIN gives
     * false.
     */
    public static boolean checkSimState(Context context, int slotId) {
        boolean simPUKReq = isSimPukRequest(slotId);
        boolean simPINReq = isSimPinRequest(slotId);
        boolean simInserted = isSimInserted(slotId);
        boolean isRadioOn = isRadioOn(context.getContentResolver(), slotId);
        boolean isFdnEnabled = isFdnEnabled(slotId);
        boolean isSimInfoReady = isSimInfoReady();
        
        Log.d(TAG, "[checkSimState]" + "slotId:" + slotId + "||simPUKReq: " + simPUKReq
                + "||simPINReq: " + simPINReq + "||isRadioOn: " + isRadioOn + "||isFdnEnabled: " + isFdnEnabled
                + "||simInserted: " + simInserted + "||isSimInfoReady:" + isSimInfoReady);
        
        if (!simPUKReq && isRadioOn && !isFdnEnabled) {
            if (!simPINReq && simInserted && isSimInfoReady) {
                return true;
            }
        }
        return false;
    }
    
    public static int getFreeAdn(Context context, int slotId) {
        // When checkSimState fails this returns 0 without calling the delegate, so a 0 result can
        // come from a SIM that is not usable at all.
        return !checkSimState(context, slotId) ? 0 : MsimMiuiUtils.getInstance().getFreeAdn(context, slotId);
    }
    
    public static int getSimCapacity(Context context, int slotId) {
        return !checkSimState(context, slotId) ? 0 : MsimMiuiUtils.getInstance().getSimCapacity(context, slotId);
    }
    
    public static boolean hasDualSimCards() {
        // True only when both SLOT_ID1 and SLOT_ID2 report an inserted card; a single card in
        // either slot gives false.
        return isSimInserted(SimSlot.SLOT_ID1) && isSimInserted(SimSlot.SLOT_ID2);
    }
    
    public static boolean isSimUsimType(int slotId) {
        return MsimMiuiUtils.getInstance().isSimUsimType(slotId);
    }
    
    public static boolean isPhoneBookReady(int slotId) {
        return MsimMiuiUtils.getInstance().isPhoneBookReady(slotId);
    }
    
    public static String getDeviceId(int slotId) {
        return MsimMiuiUtils.getInstance().getDeviceId(slotId);
    }
    
    public static void putCallIntentExtra(Intent callIntent, int slotId) {
        MsimMiuiUtils.getInstance().putCallIntentExtra(callIntent, slotId);
    }
    
    public static int getMiuiSimIdByCalllogSimId(Context context, int simId) {
        return MsimMiuiUtils.getInstance().getMiuiSimIdByCalllogSimId(context, simId);
    }
    
    public static String getSimOperator(int slotId) {
    	return MsimMiuiUtils.getInstance().getSimOperator(slotId);
    }    
}
