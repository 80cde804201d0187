package com.mobilepay.sdk.service;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * Plain stand-in for the mobile payment SDK's service helper (Tenpay's secure payment service),
 * which no package registry serves: the payment service is not installed here, so none is ever
 * available, no order is handed to it and nothing is paid.
 */
public class PayServiceHelper {
    public PayServiceHelper(Context context) {
    }

    /** Whether the payment service of at least this version is installed: never here. */
    public boolean isServiceAvailable(int minVersion) {
        return false;
    }

    /**
     * Hands an order (its token fields) to the payment service, which would report to the handler
     * with message what; false, as no service takes it here.
     */
    public boolean pay(Map<String, String> order, Handler handler, int what) {
        return false;
    }
}
