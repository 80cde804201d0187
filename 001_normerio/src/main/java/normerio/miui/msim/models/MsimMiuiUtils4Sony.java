/*
 * Supplies the Sony-specific parts of dual-SIM handling on top of the QCOM base: mapping call-log
 * SIM ids, and the MMS network type and feature name for each slot. The single instance from
 * getInstance writes slot numbers 0 and 1 into the base class and into MsimMiuiUtilsDelegate when
 * built. The key and provider constants hold this model's own extra names.
 */
package normerio.miui.msim.models;

import android.content.Context;
import android.net.ConnectivityManager;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Sony extends AbsMsimMiuiUtils4QCOM {

    private static MsimMiuiUtils4Sony mInstance;

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;

    public static final String SIM_ID_KEY = "subscription";
    public static final String MMS_SIM_ID_KEY = "sub_id";

    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
        public static String ANR = "anr";
    }

    private MsimMiuiUtils4Sony() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    public static synchronized MsimMiuiUtils4Sony getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Sony();
        }
        return mInstance;
    }

    /**
     * Call-log ids 1 and 2 map to the two slots. The slot's ICC id is then used to find SIM info,
     * whose mSimId is returned; the result is -1 if either step finds nothing.
     */
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, final int calllogSimId) {

        int result;
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, 1, 2);

        if (slotId != -1) {
            String iccId = getIccId(slotId);
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            if (simInfo == null) {
                result = -1;
            } else {
                result = (int) simInfo.mSimId;
            }
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Only the second slot gets a different type; slot 0 and unknown slot numbers fall back to
     * TYPE_MOBILE_MMS.
     */
    @Override
    public int getNetworkTypeBySlotId(int slotId) {

        int result = ConnectivityManager.TYPE_MOBILE_MMS;
        switch (slotId) {
            case SLOT_ID_1:
                result = ConnectivityManager.TYPE_MOBILE_MMS;
                break;
            case SLOT_ID_2:
                // vendor network type for MMS on the second slot
                result = 14;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The second slot uses "enableMMSExt"; every other value, including unknown slots, gives
     * "enableMMS".
     */
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {

        String result = "enableMMS";
        switch (slotId) {
            case SLOT_ID_1:
                result = "enableMMS";
                break;
            case SLOT_ID_2:
                result = "enableMMSExt";
                break;
            default:
                break;
        }
        return result;
    }
}
