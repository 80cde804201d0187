/*
 * Checks whether the process behind the current Binder call belongs to one of the given package
 * names, by mapping the calling UID to its packages and matching each against the allowed list.
 */
package normerio.miui.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

import ming.annotation.MiuiClassAnnotation;

/** @hide */
@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Private)
public class SecurityManager
{
    public static boolean checkCallingPackage(Context context, String[] validPackages)
    {
        boolean result = false;
        assert null != validPackages;
        int callerUid = Binder.getCallingUid();
        PackageManager pm = context.getPackageManager();
        // A UID shared by several packages yields several names; a null array leaves the result
        // false.
        String[] packages = pm.getPackagesForUid(callerUid);
        if (null != packages)
        {
            for (String pkg : packages)
            {
                for (String valid : validPackages)
                {
                    if (pkg.equals(valid))
                    {
                        result = true;
                        break;
                    }
                }
                // The inner break only leaves the allowed-list loop, so this stops the outer loop
                // after a match.
                if (result)
                {
                    break;
                }
            }
        }
        return result;
    }
}
