package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Retries ActivateService's SIM upload once the network is back. It stays disabled, and so is
 * not woken by every connectivity change, until ActivateService asks it to wait.
 */
public class GreenConnectivityReceiver extends BroadcastReceiver {
    private static final int UPLOAD_OPT_UPLOAD_SIM = 1;

    public static void setWaitingForConnectivity(Context context, boolean waiting) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, GreenConnectivityReceiver.class),
                waiting ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (normerio.miui.net.CloudManager.isNetworkConnected(context)) {
            setWaitingForConnectivity(context, false);
            ActivateService.uploadSimOnDevice(context, UPLOAD_OPT_UPLOAD_SIM);
        }
    }
}
