package com.xiaomi.mms.transaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.mms.util.MmsPreferenceManager;

/**
 * Plain stand-in for the MX activation service: the sign-in of a SIM's number to the MX message
 * server, which is not rebuilt here. No SIM is ever activated, so messages always go out as SMS
 * or MMS; the user's switches (activation wanted, MX on) are kept as the screens set them.
 */
public class MxActivateService {
    private static final String TAG = "MxActivateService";
    private static final String KEY_ACTIVATION_ENABLED = "pref_key_mx_activation_enabled";
    private static final String KEY_MX_ENABLED = "pref_key_mx_enabled";
    private static final String KEY_ACTIVATE_ERROR = "pref_key_mx_activate_error";

    private MxActivateService() {
    }

    private static SharedPreferences prefs(Context context) {
        return MmsPreferenceManager.getMmsSharedPreferences(context);
    }

    /** Whether some SIM is signed in to MX: never, here. */
    public static boolean isActivated(Context context) {
        return false;
    }

    public static boolean isSimActivated(int slot) {
        return false;
    }

    public static boolean isActivationEnabled(Context context, int slot) {
        return prefs(context).getBoolean(KEY_ACTIVATION_ENABLED, false);
    }

    public static void setActivationEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ACTIVATION_ENABLED, enabled).apply();
    }

    public static boolean isMxEnabled(Context context) {
        return prefs(context).getBoolean(KEY_MX_ENABLED, false);
    }

    public static void setMxEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_MX_ENABLED, enabled).apply();
    }

    public static void clearActivateError(Context context) {
        prefs(context).edit().remove(KEY_ACTIVATE_ERROR).apply();
    }

    /** Asks for the sign-in of the SIM in slot: there is no server, so it stays signed out. */
    public static void startActivation(Context context, int slot, boolean silent, boolean force) {
        Log.i(TAG, "no MX server: SIM " + slot + " stays not activated");
    }

    public static void activate(Context context, boolean force) {
        Log.i(TAG, "no MX server: nothing activated");
    }

    public static void activate(Context context, int slot, String userId, String phone) {
        Log.i(TAG, "no MX server: SIM " + slot + " stays not activated");
    }

    public static void activateMx(Context context, int slot, boolean enable, boolean feeAccepted) {
        setMxEnabled(context, enable);
        Log.i(TAG, "no MX server: SIM " + slot + " stays not activated");
    }
}
