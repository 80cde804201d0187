/*
 * Singleton on AbsMsimMiuiUtils4MTK2 that fixes slots 0 and 1 on the superclass and on the shared
 * delegate fields. It changes only how call intents are tagged with a slot, and keeps constants
 * for SIM id keys and the second SIM's contact provider.
 */
package normerio.miui.msim.models;

import android.content.Intent;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4MTK2 extends AbsMsimMiuiUtils4MTK2 {
    
    private MsimMiuiUtils4MTK2() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        
        // delegate
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }
    
    private static MsimMiuiUtils4MTK2 mInstance;

    public synchronized static MsimMiuiUtils4MTK2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4MTK2();
        }
        
        return mInstance;
    }
    
    /*
     * TelephonyEx Section
     */
    public static final String SIM_ID_KEY = "simid";
    public static final String MMS_SIM_ID_KEY = "sim_id";

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    /*
     * End TelephonyEx Section
     */
    
    /*
     * TelephonyEx Section
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        // The slot is written twice, first under subscription and then under
        // com.android.phone.extra.original, each time with this class's constants 0 and 1 as the
        // slot values.
        String callSlotKey = "subscription";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, SLOT_ID_1, SLOT_ID_2);
        
        callSlotKey = "com.android.phone.extra.original";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, SLOT_ID_1, SLOT_ID_2);
    }
    /*
     * End TelephonyEx Section
     */
    
    /*
     * IccProvider Section
     */
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR = "anr";
    }
    /*
     * End IccProvider Section
     */
}
