package normerio.miui.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import ming.annotation.MiuiClassAnnotation;

/**
 * Provides the interface to avoid Intent Spoofing
 * @hide
 */
@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Public)
public class IntentScope
{
    public static final String PACKAGE_NAME_PHONE = "com.android.phone";

    /**
     * Restricts the intent to a target package.
     * @param context The application context.
     * @param intent The intent to set scope.
     * @param targetPackage The package to restrict the intent to.
     * @return The changed intent.
     */
    public static Intent processIntentScope(Context context, Intent intent, String targetPackage)
    {
        // A null intent is returned as null.
        if (null != intent)
        {
            // Intent.ACTION_CALL must set the package to the system application
            if (Intent.ACTION_CALL.equals(intent.getAction()))
            {
                setPhonePackageScope(context, intent);
            }
            else
            {
                intent.setPackage(targetPackage);
            }
        }
        return intent;
    }
    
    /** @hide */
    private static boolean setPhonePackageScope(Context context, Intent intent)
    {
        // query the phone application
        boolean result = false;
        if (null != context && null != intent)
        {
            // Only activities that accept the intent with CATEGORY_DEFAULT are listed, the same
            // set startActivity resolves against.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (null != list && list.size() > 0)
            {
                for (ResolveInfo info : list)
                {
                    String pkg = info.activityInfo.packageName;
                    // The first system-flagged match wins, in the order the package manager
                    // returns them.
                    if (isSystemApp(info))
                    {
                        intent.setPackage(pkg);
                        result = true;
                        break;
                    }
                }
            }
        }
        // False when context is null or no system app resolves; the intent then keeps its existing
        // package, and targetPackage is never applied to ACTION_CALL.
        return result;
    }
    
    /** @hide */
    private static boolean isSystemApp(ResolveInfo info)
    {
        // FLAG_SYSTEM is set only for apps in the system image, so user-installed dialers are
        // never chosen.
        return 0 != (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
    }
}
