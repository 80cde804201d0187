package com.android.contacts.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/** What this device can do with a contact's numbers: voice calls, SMS, internet (SIP) calls. */
public class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    public static boolean canCall(Context context) {
        return telephony(context).isVoiceCapable();
    }

    public static boolean canSendSms(Context context) {
        return telephony(context).isSmsCapable();
    }

    public static boolean canUseSip(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP_VOIP);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
