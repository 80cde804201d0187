package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment call. No Alipay payment can be made here, so every order
 * comes back unpaid, in the form that AlipayResultHandler reads: a status other than {9000} and
 * no success.
 */
public class PayTask {
    static final String UNPAID = "resultStatus={0};memo={not paid};result={}";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public String pay(String orderInfo) {
        return UNPAID;
    }
}
