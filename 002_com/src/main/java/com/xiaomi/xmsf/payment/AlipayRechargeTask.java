/*
 * Alipay variant of the recharge task: it picks the Alipay recharge URL and hands the server's pay
 * info to the DebugLog pay call, with a result handler bound to this recharge.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.alipay.DebugLog;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class AlipayRechargeTask extends BaseRechargeTask {
    final AlipayActivity activity;

    public AlipayRechargeTask(AlipayActivity alipayActivity,long denomination, boolean quick ) {
        super(alipayActivity,denomination,quick);
        this.activity=alipayActivity;
    }

    /**
     * Picks the APK URL when on is true, otherwise the plain Alipay URL.
     */
    protected String getChannelType(boolean on) {
        return on ? PaymentUtils.URL_RECHARGE_ALIPAY_APK : PaymentUtils.URL_RECHARGE_ALIPAY;
    }

    protected boolean payWithMsp(String payInfo, String rechargeId, long denomination) {
        boolean result=false;
        try {
            // An exception from the pay call is swallowed, so the method then returns false.
            result= new DebugLog().pay(payInfo, new AlipayResultHandler(this, rechargeId, denomination), 1, this.activity);
        } catch (Exception e) {
        }
        return result;
    }
}
