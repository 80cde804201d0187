/*
 * Reports whether an intent would open an activity: a null intent gives false; otherwise the
 * package manager must resolve it, using no flags.
 */
package miui.provider.yellowpage.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentUtils {
    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean result;
        result = intent != null;
        if (result) {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            result = pm.resolveActivity(intent, 0) != null;
        }
        return result;
    }
}
