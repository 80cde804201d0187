package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The payment client's own preference file, shared by PaymentUtils' getters and setters.
 */
public class PaymentPrefs {
    private static final String PREFS_NAME = "payment_prefs";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
