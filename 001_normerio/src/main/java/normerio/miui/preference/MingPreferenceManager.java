package normerio.miui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's shared preferences: the default ones, which its preference screens write too, so a
 * value set here or on a screen is the same value.
 */
public class MingPreferenceManager {
    private MingPreferenceManager() {
    }

    public static SharedPreferences getMingSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String def) {
        return getMingSharedPreferences(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        getMingSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getMingSharedPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getMingSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
