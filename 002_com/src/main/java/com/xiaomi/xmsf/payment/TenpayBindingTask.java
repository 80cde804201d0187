/*
 * Tenpay variant of the recharge task: it picks the APK or WAP recharge URL depending on whether
 * the binding is new and hands the server's token to the Tenpay pay service. payWithMsp parses
 * token_id and bargainor_id from the result JSON and returns whether PayServiceHelper.pay accepted
 * the request, with a TenpayResultHandler holding the charge order id and price.
 */
package com.xiaomi.xmsf.payment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.mobilepay.sdk.service.PayServiceHelper;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class TenpayBindingTask extends BaseRechargeTask {
    final TenpayActivity activity2;

    public TenpayBindingTask(TenpayActivity activity, long denomination, boolean newBinding) {
        super(activity, denomination, newBinding);
        this.activity2 = activity;
    }

    @Override
    protected String getChannelType(boolean newBinding) {
        return newBinding ? PaymentUtils.URL_RECHARGE_TENPAY_APK : PaymentUtils.URL_RECHARGE_TENPAY_WAP;
    }

    @Override
    protected boolean payWithMsp(String result, String chargeOrderId, long price) {
        boolean sent = false;
        try {
            JSONObject token = new JSONObject(result);
            String tokenId = token.getString("token_id");
            String bargainor = token.getString("bargainor_id");
            Map<String, String> extra = new HashMap<>();
            extra.put("token_id", tokenId);
            extra.put("bargainor_id", bargainor);
            sent = new PayServiceHelper(this.activity2).pay(extra, new TenpayResultHandler(this, chargeOrderId, price), 100);
        } catch (JSONException e) {
            return sent;
        }
        return sent;
    }
}
