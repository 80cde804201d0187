/*
 * Reads and writes a few SMS and notification settings in one shared preferences file opened in
 * multi-process mode. The SMS sync state is also cached in a static field, and the other values
 * are read from the file on each call.
 */
package selterix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

public class SelteRixPreferences {
    private static Integer smsSyncState = null;

    public static SharedPreferences getSharedPreferences(Context context) {
        // Mode 4 is Context.MODE_MULTI_PROCESS, so the file can be reloaded when another process
        // has changed it.
        return context.getSharedPreferences("com.miui.selterix_multi_process_preferences", 4);
    }

    public static Integer getSmsSyncState(Context context) {
        // Only a cached 1 is trusted. Any other cached value, or null, is re-read from the file on
        // every call, with a default of 0 when the key is absent.
        if (smsSyncState == null || smsSyncState.intValue() != 1) {
            smsSyncState = Integer.valueOf(getSharedPreferences(context).getInt("sms_local_sync_msg_state", 0));
        }
        return smsSyncState;
    }

    public static void setSmsSyncState(Context context, int newValue) {
        // The cache is updated first. apply() writes to disk asynchronously, but the in-memory
        // preferences see the new value at once.
        smsSyncState = Integer.valueOf(newValue);
        getSharedPreferences(context).edit().putInt("sms_local_sync_msg_state", newValue).apply();
    }

    public static int getLocalSmsCount(Context context) {
        return getSharedPreferences(context).getInt("local_sms_count_pref", 0);
    }

    public static void setLocalSmsCount(Context context, int newValue) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("SelteRixMultiProcessPreferenceManager", "-------newValue=" + newValue);
        }
        getSharedPreferences(context).edit().putInt("local_sms_count_pref", newValue).apply();
    }

    public static boolean getNotificationFourGrid(Context context) {
        // Returns true when the key has never been written.
        return getSharedPreferences(context).getBoolean("notification_four_grid", true);
    }

    public static void setNotificationFourGrid(Context context, boolean newValue) {
        getSharedPreferences(context).edit().putBoolean("notification_four_grid", newValue).apply();
    }
}
