/*
 * A singleton dual-SIM helper on AbsMsimMiuiUtils4QCOM. It picks its SIM id key per device when
 * the class loads, and it adds a fallback for reading the SIM operator. Building it writes slots 0
 * and 1 into the inherited fields and into MsimMiuiUtilsDelegate's static fields.
 */
package normerio.miui.msim.models;

import android.util.Log;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Hisense2 extends AbsMsimMiuiUtils4QCOM {
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    
    
    public static final String MMS_SIM_ID_KEY = "sub_id";

    public static String SIM_ID_KEY = "subscription";

    static{
        if(MsimUtils.isHSU960Q()){
            SIM_ID_KEY = "subtype";
        }
    }
    
    private MsimMiuiUtils4Hisense2() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }

    private static MsimMiuiUtils4Hisense2 mInstance;

    public synchronized static MsimMiuiUtils4Hisense2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Hisense2();
        }
        return mInstance;
    }


    @Override
    public String getSimOperator(int slotId) {
        Object telephonyManager = getMSimTelephonyManager(slotId);
        String operator = null;
        // When MsimUtils.isHSEG906() is true, the telephony-manager query is skipped entirely. The
        // operator stays null, so the subscriber-id fallback below always runs on that device.
        if (!MsimUtils.isHSEG906()) {
            String method = "getSimOperator";
            operator = MsimMiuiUtilsDelegate.getSimOperator(slotId, telephonyManager, method);
        }

        // For an empty result, the operator is taken as the first five characters of the
        // subscriber id. For example, "123456789" gives "12345". An id shorter than five
        // characters leaves the null or empty operator as the answer.
        if (operator == null || (operator.length() == 0)) {
            String subscriberId = getSubscriberId(slotId);
            if (subscriberId != null && subscriberId.length() >= 5) {
                operator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
                return operator;
            }
        }
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);

        return operator;
    }


    //////////////////////////////////////////////////////////////////////////////
    // nested classes
    //////////////////////////////////////////////////////////////////////////////  
    @SuppressWarnings("unused")
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
        public static String ANR= "anr";
    }

}
