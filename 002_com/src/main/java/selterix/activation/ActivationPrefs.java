package selterix.activation;

import android.content.Context;

/**
 * Whether this device entered an accepted activation code: the flag that
 * selterix.a.ActivationHelper.setActivated stores once the server accepts one.
 */
public class ActivationPrefs {
    public static boolean isActivated(Context context) {
        return context.getSharedPreferences("activate", Context.MODE_MULTI_PROCESS)
                .getBoolean("selterix_activated_user", false);
    }
}
