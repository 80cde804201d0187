/*
 * Checks whether the app making the current Binder call belongs to any of the given packages, by
 * listing every package that shares the calling uid and comparing names exactly.
 */
package miui.lockpattern;

import android.content.Context;
import android.os.Binder;

public class CallerPackageUtils {
    public static boolean isCallerInPackages(Context context, String[] allowedPackages) {
        assert allowedPackages != null;
        int callingUid = Binder.getCallingUid();
        String[] callingPackages = context.getPackageManager().getPackagesForUid(callingUid);
        // A uid with no known packages yields null and counts as not allowed.
        if (callingPackages != null) {
            for (String callingPackage : callingPackages) {
                for (String allowedPackage : allowedPackages) {
                    if (callingPackage.equals(allowedPackage)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
