/*
 * Static, stateless helpers for the default SMS app model of API level 19 and later. They cover a
 * version check, a test of whether a package is the default SMS app, a request to change it, and a
 * component state switch. Each works directly through the Context it is given.
 */
package com.xiaomi.mms.kitkat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import normerio.miui.msim.common.ReflecterHelper;

public class KitKatMmsSmsCompatibleUtils {
    private static final String DEFAULT_SMS_ACTION = "android.provider.Telephony.ACTION_CHANGE_DEFAULT";
    private static final String TAG = "KitKatMmsSmsCompatibleUtils";

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Reads the default package by reflection on Telephony.Sms.getDefaultSmsPackage(Context). Any
     * caught reflection error leaves that package null, giving false. An empty packageName returns
     * false before the lookup, and the final match ignores case.
     */
    public static boolean isDefaultSmsApp(Context context, String packageName) {
        boolean isDefault;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String defaultPackage = null;
        try {
            defaultPackage = (String) ReflecterHelper.invokeStaticMethod("android.provider.Telephony$Sms", "getDefaultSmsPackage", new Object[]{context}, new Class[]{Context.class});
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException : " + e.toString());
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "NoSuchMethodException : " + e.toString());
        } catch (InvocationTargetException e) {
            Log.d(TAG, "InvocationTargetException : " + e.toString());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException : " + e.toString());
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "ClassNotFoundException : " + e.toString());
        }
        if (defaultPackage == null || !packageName.equalsIgnoreCase(defaultPackage)) {
            isDefault = false;
        } else {
            isDefault = true;
        }
        return isDefault;
    }

    public static void requestChangeDefaultSms(Context context, String packageName) {
        // Starts the system activity for the change-default action, naming the requested package
        // in the "package" extra.
        Intent intent = new Intent(DEFAULT_SMS_ACTION);
        intent.putExtra("package", packageName);
        context.startActivity(intent);
    }

    public static void setComponentEnabled(Context context, ComponentName componentName) {
        // Sets the component to state 2 (disabled), with flag 1 (do not kill the app).
        context.getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
    }
}
