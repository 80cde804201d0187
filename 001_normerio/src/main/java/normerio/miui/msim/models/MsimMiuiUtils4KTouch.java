/*
 * A singleton dual-SIM helper that adds nothing to AbsMsimMiuiUtils4QCOM beyond its key and
 * provider constants. On the first getInstance call, the constructor writes slot values 0 and 1
 * into the inherited fields and into MsimMiuiUtilsDelegate's static fields.
 */
package normerio.miui.msim.models;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4KTouch extends AbsMsimMiuiUtils4QCOM {
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    
    
    public static final String MMS_SIM_ID_KEY = "sub_id";
    public static String SIM_ID_KEY = "subscription";

    private MsimMiuiUtils4KTouch() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }

    private static MsimMiuiUtils4KTouch mInstance;

    /**
     * The method is synchronized so that concurrent first calls build a single instance.
     */
    public synchronized static MsimMiuiUtils4KTouch getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4KTouch();
        }
        return mInstance;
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
