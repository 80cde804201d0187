/*
 * A singleton built on AbsMsimMiuiUtils4MTK that sets slot ids 0 and 1 in the superclass and in
 * MsimMiuiUtilsDelegate's shared static fields. It overrides only how call intents are tagged with
 * a slot and inherits every other operation.
 */
package normerio.miui.msim.models;

import android.content.Intent;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Lenovo2 extends AbsMsimMiuiUtils4MTK {

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;

    /**
     * SMS and MMS use different SIM id keys here.
     */
    public static final String SIM_ID_KEY = "simid";
    public static final String MMS_SIM_ID_KEY = "sim_id";

    private static MsimMiuiUtils4Lenovo2 mInstance;

    private MsimMiuiUtils4Lenovo2() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;

        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    public synchronized static MsimMiuiUtils4Lenovo2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Lenovo2();
        }

        return mInstance;
    }

    public static class IccProviderConstants {
        public static String ANR = "anr";
        public static String URI_ADN2 = "content://icc/adn2";
    }

    /**
     * Sets no force-slot flag; only the delegate writes the slot extra, using 0 and 1 as the slot
     * values.
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String extra_slot = "com.android.phone.extra.slot";
        int value_SloId1 = SLOT_ID_1;
        int value_SloId2 = SLOT_ID_2;

        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, extra_slot, value_SloId1, value_SloId2);
    }

}
