package com.android.launcher2.analytics;

import android.content.Context;

import com.miui.mihome.common.stat.StatUtils;

/**
 * Counts which launcher gadgets and features are used, through StatUtils.
 */
public class LauncherAnalyticsHelper {
    public static void traceGadgetUsingEvent(Context context, String gadgetType) {
        StatUtils.recordEvent(context, gadgetType, "launcher_gadget_using");
    }

    public static void traceEvent(Context context, String event) {
        StatUtils.recordEvent(context, context.getPackageName(), event);
    }
}
