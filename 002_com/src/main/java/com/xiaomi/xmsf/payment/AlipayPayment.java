/*
 * Alipay subclass of PayOrderTask: it picks the recharge URL and hands the order string to the
 * activity's startPayment, together with an AlipayResultHandler keyed by order number and
 * preferred index.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class AlipayPayment extends PayOrderTask {
    final AlipayActivity alipayActivity;

    public AlipayPayment(AlipayActivity activity, long packageIndex, boolean asPackage) {
        super(activity, packageIndex, asPackage);
        this.alipayActivity = activity;
    }

    @Override // com.xiaomi.xmsf.payment.PayOrderTask
    protected boolean payByMsp(String orderString, String orderNo, long preferredIndex) {
        // Any exception while starting the payment counts as a failed start and returns false.
        try {
            return this.alipayActivity.startPayment(orderString, this.alipayActivity, new AlipayResultHandler(this, orderNo, preferredIndex));
        } catch (Exception e) {
            return false;
        }
    }

    @Override // com.xiaomi.xmsf.payment.PayOrderTask
    protected String getChargeUrl(boolean asPackage) {
        return asPackage ? PaymentUtils.URL_RECHARGE_ALIPAY_APK : PaymentUtils.URL_RECHARGE_ALIPAY;
    }
}
