/*
 * Returns the configured value for an operator string, looked up through the shared
 * MiuiSpnOverride instance.
 */
package normerio.miui.util;

import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

public class SpnUtils {

    public static String getSpnName(String operator) {
        return MiuiSpnOverride.getInstance().getSpnFromConfig(operator);
    }
}
