/*
 * Exposes the MTK dual-SIM behaviour of AbsMsimMiuiUtils4MTK as a lazily created singleton. The
 * class adds no methods; it only fixes slots 0 and 1 on the superclass and on
 * MsimMiuiUtilsDelegate's shared static fields, and exposes key names and provider constants.
 */
package normerio.miui.msim.models;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4MTK extends AbsMsimMiuiUtils4MTK {
    
    private MsimMiuiUtils4MTK() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        
        // delegate
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }
    
    private static MsimMiuiUtils4MTK mInstance;

    public synchronized static MsimMiuiUtils4MTK getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4MTK();
        }
        
        return mInstance;
    }
    
    /*
     * TelephonyEx Section
     */
    public static final String SIM_ID_KEY = "simid";
    /**
     * SIM_ID_KEY here is simid while MMS_SIM_ID_KEY is sim_id; the Lenovo3 variant uses sim_id for
     * both.
     */
    public static final String MMS_SIM_ID_KEY = "sim_id";
    
    /**
     * They hide the inherited slot fields for unqualified use inside this class.
     */
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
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
