/*
 * Adapts the MTK base to a ZTE model. It is a singleton that sets slot numbers 0 and 1 in the base
 * class and the delegate, exposes this model's key, provider and SIM-state action names, and
 * overrides how a call intent is tagged with its slot.
 */
package normerio.miui.msim.models;

import android.content.Intent;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4ZTE extends AbsMsimMiuiUtils4MTK {

    private static MsimMiuiUtils4ZTE mInstance;

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;

    public static final String SIM_ID_KEY = "simid";
    public static final String MMS_SIM_ID_KEY = "sim_id";

    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR = "anr";
    }

    /**
     * Holds the name of the extended SIM-state broadcast action for this model.
     */
    public static class SimStateContants {
        public static String ACTION_SIM_STATE_CHANGED_EXT = "android.intent.action.SIM_STATE_CHANGED_EXTEND";
    }

    private MsimMiuiUtils4ZTE() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    public static synchronized MsimMiuiUtils4ZTE getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4ZTE();
        }
        return mInstance;
    }

    /**
     * Writes the slot under "simId" and "com.android.phone.extra.slot", both given the zero-based
     * values 0 and 1. Unlike the Samsung class, no one-based key is added.
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, "simId", SLOT_ID_1, SLOT_ID_2);
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId,
                "com.android.phone.extra.slot", SLOT_ID_1, SLOT_ID_2);
    }

}
