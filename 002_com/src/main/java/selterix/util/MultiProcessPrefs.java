/*
 * Reads and writes two integer settings in one preferences file opened in multi-process mode, so
 * writes from other processes can be seen; the SMS sync state also keeps a static in-memory copy.
 */
package selterix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

public class MultiProcessPrefs {
    private static Integer smsSyncStateCache = null;

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(
            "com.miui.selterix_multi_process_preferences", Context.MODE_MULTI_PROCESS);
    }

    public static Integer getSmsSyncState(Context context) {
        // Only a cached 1 is reused; any other value is reread on every call, so changes written
        // by another process still show up.
        if (smsSyncStateCache == null || smsSyncStateCache != 1) {
            smsSyncStateCache = getSharedPreferences(context).getInt(
                "sms_local_sync_msg_state", 0);
        }
        return smsSyncStateCache;
    }

    public static void setSmsSyncState(Context context, int state) {
        // The cache is set before the asynchronous apply, so this process sees the new state at
        // once.
        smsSyncStateCache = new Integer(state);
        getSharedPreferences(context).edit()
                .putInt("sms_local_sync_msg_state", state).apply();
    }

    public static int getLocalSmsCount(Context context) {
        return getSharedPreferences(context).getInt("local_sms_count_pref", 0);
    }

    public static void setLocalSmsCount(Context context, int state) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("SelteRixMultiProcessPreferenceManager", "-------newValue=" + state);
        }
        getSharedPreferences(context).edit().putInt("local_sms_count_pref", state)
                .apply();
    }

}
