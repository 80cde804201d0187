package com.xiaomi.xmsf.payment.alipay;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * The callback that DebugLog registers with the Alipay pay service for the length of one payment.
 */
class OrganizationItem implements IRemoteServiceCallback {
    final DebugLog payer;

    OrganizationItem(DebugLog payer) {
        this.payer = payer;
    }
}
