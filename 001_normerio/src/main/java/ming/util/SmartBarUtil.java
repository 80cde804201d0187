/*
 * Detects a smart bar on the device and adjusts a phone window for it: removeTitle and
 * changeSplitBarBackGround act only when hasSmartBar is true, and getSmartBarHeight reports a
 * fixed height or zero. Window access goes through MiuiPhoneWindowCompat, and the split action
 * bar's internal id is read by reflection.
 */
package ming.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ixtavex.compat.com.android.internal.policy.impl.MiuiPhoneWindowCompat;

import java.lang.reflect.Method;

public class SmartBarUtil {
    private static final String TAG = "SmartBarUtil";

    /**
     * Returned as-is by getSmartBarHeight; no unit conversion happens here.
     */
    private static final int sSmartBarHeight = 100;

    public static void removeTitle(Object thisPhoneWindow) {
        if (hasSmartBar() && MiuiPhoneWindowCompat.isMiNGWindow(thisPhoneWindow)) {
            Log.d(TAG, "removeTitle");
            MiuiPhoneWindowCompat.requestFeature(thisPhoneWindow, Window.FEATURE_NO_TITLE);
        }
    }

    public static void changeSplitBarBackGround(Object thisPhoneWindow) {
        if (hasSmartBar()) {
            final View decor = MiuiPhoneWindowCompat.peekDecorView(thisPhoneWindow);
            if (decor != null) {
                // The field is static, so the instance argument is null; a failed lookup yields
                // null, which the instanceof check turns into no view and no change.
                final Object splitId = ReflectionUtil.getField("com.android.internal.R$id",
                        "split_action_bar", null);
                final ViewGroup split = splitId instanceof Integer
                        ? (ViewGroup)decor.findViewById((Integer)splitId) : null;
                if (split != null) {
                    Log.d(TAG, "removeSplitBar height: " + split.getHeight());
                    // Despite the log text, the split bar is kept and only its background is made
                    // black.
                    split.setBackgroundResource(android.R.color.black);
                }
            }
        }
    }

    public static boolean hasSmartBar() {
        try {
            // Invoke Build.hasSmartBar()
            final Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (final Exception e) {
        }

        // Fall back to known device names
        if (Build.DEVICE.equals("mx2")) {
            // Only the "mx2" device counts as having one; "mx", "m9" and every other device give
            // false.
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    public static int getSmartBarHeight() {
        return hasSmartBar() ? sSmartBarHeight : 0;
    }

}
