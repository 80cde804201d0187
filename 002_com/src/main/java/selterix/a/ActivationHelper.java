/*
 * Reports activation status with fixed answers and saves an activation flag to the multi-process
 * "activate" preferences.
 */
package selterix.a;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivationHelper {
    public static boolean canActivate(Context context) {
        return true;
    }

    public static boolean isActivated() {
        return false;
    }

    public static void setActivated(Context context, boolean activated) {
        SharedPreferences sp = context.getSharedPreferences(
                "activate", Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the flag is stored before this returns; isActivated
        // never reads it back.
        sp.edit().putBoolean("selterix_activated_user", activated).commit();
    }
}
