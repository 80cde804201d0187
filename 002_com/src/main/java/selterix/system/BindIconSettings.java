package selterix.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The three icon-binding switches, kept in the preferences file that
 * LauncherBindIconPreferenceActivity edits, under its checkbox keys.
 */
public class BindIconSettings {
    static final String PREFS_NAME = "com.miui.selterix_bind_icon_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean isBindDialerIcon(Context context) {
        return prefs(context).getBoolean("pref_bind_dialer_icon", false);
    }

    public static boolean isBindContactIcon(Context context) {
        return prefs(context).getBoolean("pref_bind_contact_icon", false);
    }

    public static boolean isBindMmsIcon(Context context) {
        return prefs(context).getBoolean("pref_bind_mms_icon", false);
    }

    public static void setBindDialerIcon(Context context, boolean bind) {
        prefs(context).edit().putBoolean("pref_bind_dialer_icon", bind).commit();
    }

    public static void setBindContactIcon(Context context, boolean bind) {
        prefs(context).edit().putBoolean("pref_bind_contact_icon", bind).commit();
    }

    public static void setBindMmsIcon(Context context, boolean bind) {
        prefs(context).edit().putBoolean("pref_bind_mms_icon", bind).commit();
    }
}
