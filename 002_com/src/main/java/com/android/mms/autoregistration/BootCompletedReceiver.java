/*
 * Handles the boot broadcast by choosing a registration path from the ro.carrier.name system
 * property and the device model. For "ct" it hands the boot intent to
 * CTSMSAutoRegistrationService. For "cu" on a model containing "MI 2", it compares the IMSI saved
 * in RegistrationPrefs with the current SIM's and may start CUSMSAutoRegistrationService, then
 * starts DeviceManagerService unless the stored flags say not to. On any other carrier the
 * receiver turns itself off.
 */
package com.android.mms.autoregistration;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.autoregistration.ct.CTSMSAutoRegistrationService;
import com.android.mms.autoregistration.cu.CUSMSAutoRegistrationService;
import com.android.mms.autoregistration.cu.DeviceManagerService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SMSAutoRegistration", "BootCompletedReceiver onReceive");
        // If the property is unset, "unknown" matches neither carrier branch and leads to the
        // self-disable path.
        String carrier = SystemProperties.get("ro.carrier.name" , "unknown");
        String model = Build.MODEL;
        Log.d("SMSAutoRegistration", "Carrier is: " + carrier);
        Log.d("SMSAutoRegistration", "device is: " + model);
        if (carrier.equals("ct")) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // The received intent is reused, so the service gets ACTION_BOOT_COMPLETED as its
                // action.
                intent.setClass(context, CTSMSAutoRegistrationService.class);
                context.startService(intent);
            }
        } else if (carrier.equals("cu") && model.contains("MI 2")) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                TelephonyManager tm = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                RegistrationPrefs preferences = new RegistrationPrefs(context);
                String imsi = preferences.getImsi();
                String imsi1 = tm.getSubscriberId();
                // SMS registration starts when no IMSI was stored, when the SIM reports none, or
                // when they differ. Stored "A" with current "A" skips it; stored "A" with current
                // "B" starts it.
                if (imsi == null || imsi.length() == 0 || imsi1 == null || !imsi.equals(imsi1)) {
                    intent.setClass(context, CUSMSAutoRegistrationService.class);
                    context.startService(intent);
                }
                // This check does not depend on the IMSI check above. The device manager is
                // skipped when disabled, or when the done-via-Wi-Fi-without-SIM flag is set and
                // the SIM is still not ready.
                if (preferences.isDisabled()
                        || (preferences.isDoneViaWifiNoSim() && tm.getSimState() != TelephonyManager.SIM_STATE_READY)) {
                    Log.d("SMSAutoRegistration", "do nothing because is disbaled or registered via wifi and sitll no sim card  ");
                } else {
                    Intent i = new Intent(context, DeviceManagerService.class);
                    context.startService(i);
                }
            }
        } else {
                    Log.d("SMSAutoRegistration", "Not CT/CU specific phone, kill component");
                    ComponentName ctCmponent = new ComponentName(context, BootCompletedReceiver.class);
                    PackageManager pm = context.getPackageManager();
                    // DONT_KILL_APP keeps the process running. The disabled state persists, so
                    // this receiver gets no later boot broadcasts.
                    pm.setComponentEnabledSetting(ctCmponent,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
        }

    }
}
