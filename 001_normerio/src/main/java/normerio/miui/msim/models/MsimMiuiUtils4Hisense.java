/*
 * A lazily built singleton on AbsMsimMiuiUtils4MTK that adds two behaviours: tagging call intents
 * with a slot, and reading the SMS slot back from an intent. Both use the "subscription" key. As
 * with the sibling classes, the first getInstance call writes slots 0 and 1 into the inherited
 * fields and into MsimMiuiUtilsDelegate's shared static fields.
 */
package normerio.miui.msim.models;

import android.content.Intent;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Hisense extends AbsMsimMiuiUtils4MTK{
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    

    public static final String MMS_SIM_ID_KEY = "sub_id";

    public static final String SIM_ID_KEY = "subtype";

    
    /**
     * The assignments go through super because this class's static SLOT_ID constants hide the
     * inherited fields.
     */
    private MsimMiuiUtils4Hisense() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }

    private static MsimMiuiUtils4Hisense mInstance;

    public synchronized static MsimMiuiUtils4Hisense getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Hisense();
        }
        return mInstance;
    }
    
    
    
    
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String key = "subscription";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, key, 0, 1);
    }
    
    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        int slotId = -1;
        String key = "subscription";
        slotId = MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, key);
        
        return slotId;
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
