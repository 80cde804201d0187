/*
 * Wraps two calls into an external library: one returns its checker's install test, the other
 * starts a task from a string and reports success.
 */
package com.miui.yellowpage.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.xiaomi.xmsf.payment.alipay.AlipayChecker;
import com.xiaomi.xmsf.payment.alipay.DebugLog;

public class ServiceUtils {
    public static boolean isFeatureAvailable(Context context) {
        return new AlipayChecker(context).isInstalled();
    }

    public static boolean startTask(Activity activity, Handler handler, String str) {
        boolean success = true;
        try {
            // The handler and activity are passed along. Any exception is printed and turns the
            // result into false; otherwise the result is true.
            new DebugLog().pay(str, handler, 1, activity);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }
}
