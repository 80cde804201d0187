package com.mobilepay.sdk.service;

import android.content.Context;

/**
 * Plain stand-in for the mobile payment SDK's service helper (Tenpay's secure payment service),
 * which no package registry serves: the payment service is not installed here, so none is ever
 * available and the paytool screen does not offer that way to pay.
 */
public class PayServiceHelper {
    public PayServiceHelper(Context context) {
    }

    /** Whether the payment service of at least this version is installed: never here. */
    public boolean isServiceAvailable(int minVersion) {
        return false;
    }
}
