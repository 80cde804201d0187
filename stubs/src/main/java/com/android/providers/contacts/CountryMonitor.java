package com.android.providers.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Stand-in for the platform contacts provider's CountryMonitor (outside code): the ISO code of
 * the country the phone is in, used to normalize call-log numbers. It asks the network first,
 * then the SIM, then the default locale.
 */
public class CountryMonitor {
    private final Context mContext;

    public CountryMonitor(Context context) {
        mContext = context;
    }

    public synchronized String getCountryIso() {
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = null;
        if (telephony != null) {
            iso = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? null : iso.toUpperCase(Locale.US);
    }
}
