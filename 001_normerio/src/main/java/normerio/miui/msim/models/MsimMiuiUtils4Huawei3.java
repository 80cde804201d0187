/*
 * A singleton dual-SIM helper on AbsMsimMiuiUtils4MTK2 whose only behaviour of its own is
 * registering phone-state listeners per slot. On the first getInstance call, the constructor
 * writes slots 0 and 1 into the inherited fields and into MsimMiuiUtilsDelegate's static fields,
 * which are shared with the sibling classes.
 */
package normerio.miui.msim.models;

import android.telephony.PhoneStateListener;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Huawei3 extends AbsMsimMiuiUtils4MTK2 {
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    
    

    public static final String MMS_SIM_ID_KEY = "sim_id";
    public static String SIM_ID_KEY = "subscription";
    
    /**
     * The assignments go through super because this class's static SLOT_ID constants hide the
     * inherited fields.
     */
    private MsimMiuiUtils4Huawei3() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }

    private static MsimMiuiUtils4Huawei3 mInstance;

    public synchronized static MsimMiuiUtils4Huawei3 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Huawei3();
        }
        return mInstance;
    }
    
    
    
    
    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {
        Object telephonyManager = getTelephonyManager(slotId);
        String method = "listenWithCheck";
        MsimMiuiUtilsDelegate.listen(listener, events, slotId, telephonyManager, method);
    }    

    @SuppressWarnings("unused")
    public static class SimStateContants{
        public static String ACTION_SIM_STATE_CHANGED_EXT = "android.intent.action.SIM_STATE_CHANGED_EXTEND";
    }

    //////////////////////////////////////////////////////////////////////////////
    // nested classes
    //////////////////////////////////////////////////////////////////////////////    
    @SuppressWarnings("unused")
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR= "anr";
    }

}
