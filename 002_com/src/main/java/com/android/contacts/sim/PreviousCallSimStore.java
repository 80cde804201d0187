/*
 * Keeps the last SIM id in a static field backed by the "miui_phone_pref" shared preferences,
 * reading the preference only while the field still holds -1.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class used to store and retrieve last-used SIM Id for call.
 */
public class PreviousCallSimStore {

    //Last used SIM ID for call
    private static long sPreviousCallSimId = -1;
    private static final String PREVIOUS_CALL_SIM_ID = "previous_call_sim_id";

    /**
     * Every caller opens the same private preferences file, so all parts of the app see one stored
     * id.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                "miui_phone_pref",
                Context.MODE_PRIVATE);
    }

    public static long getPreviousCallSimId(Context context) {
        // -1 marks "not loaded"; when the stored value is also -1 because nothing was saved, each
        // call reads the preferences again.
        if (sPreviousCallSimId == -1) {
            sPreviousCallSimId = getPrefs(context)
                    .getLong(PREVIOUS_CALL_SIM_ID, -1);
        }
        return sPreviousCallSimId;
    }

    public static void setPreviousCallSimId(Context context, long simId) {
        sPreviousCallSimId = simId;
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(PREVIOUS_CALL_SIM_ID, simId);
        // commit writes synchronously on the calling thread; the in-memory value was already
        // updated before the write.
        editor.commit();
    }
}
