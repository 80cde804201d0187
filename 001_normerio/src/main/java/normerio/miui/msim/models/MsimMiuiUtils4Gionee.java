/*
 * A lazily built singleton that wraps the dual-SIM helpers of AbsMsimMiuiUtils4MTK and adds one
 * behaviour of its own: tagging call intents with a slot. When the instance is built, it writes
 * slot values 0 and 1 into the inherited fields and into the static fields of
 * MsimMiuiUtilsDelegate. Those shared values are therefore only set once getInstance has run.
 */
package normerio.miui.msim.models;

import android.content.Intent;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Gionee extends AbsMsimMiuiUtils4MTK{
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    

    public static final String MMS_SIM_ID_KEY = "sim_id";

    public static final String SIM_ID_KEY = "simid";

    
    /**
     * The assignments go through super because the static SLOT_ID constants declared here hide the
     * inherited fields of the same name.
     */
    private MsimMiuiUtils4Gionee() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }

    private static MsimMiuiUtils4Gionee mInstance;

    /**
     * The method is synchronized so that concurrent first calls build a single instance.
     */
    public synchronized static MsimMiuiUtils4Gionee getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Gionee();
        }
        return mInstance;
    }

    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String key = "com.android.phone.extra.slot";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, key, 0, 1);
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
