/*
 * Starts payment for a recharge order. fetchData pulls the "security" value out of a JSON response
 * string and stores it as the KeyedResult key. For request id 2 with a non-empty key, onResult
 * packs the order code, key, fee, a fixed channel and type, and the web pay URL into a Bundle. It
 * then opens PaymentActivity with that Bundle.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.yellowpage.activity.PaymentActivity;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.util.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderCallbacks implements ResultCallback {
    final RechargeHistoryFragment fragment;

    public PayOrderCallbacks(RechargeHistoryFragment rechargeHistoryFragment) {
        fragment = rechargeHistoryFragment;
    }

    @Override
    public void onStart(int i) {
    }

    @Override
    public void onResult(int requestId, BaseResult baseResult) {
        // Results for other request ids are ignored.
        if (requestId == 2) {
            KeyedResult keyedResult = (KeyedResult) baseResult;
            // A null or empty key means no payment screen is opened.
            if (!TextUtils.isEmpty(keyedResult.key)) {
                Bundle bundle = new Bundle();
                bundle.putString("pay_channel", "pay_channel_mishop");
                bundle.putString("order_id", keyedResult.code);
                bundle.putString("security_pay_key", keyedResult.key);
                // The order fee is carried in the result's token field.
                bundle.putString("order_fee", keyedResult.token);
                bundle.putString("pay_type", "alipay");
                String payUrl = ApiEndpoints.getWebPayUrl();
                bundle.putString("web_pay_url", payUrl);
                Intent intent = new Intent(fragment.mActivity, PaymentActivity.class);
                intent.putExtras(bundle);
                fragment.mActivity.startActivity(intent);
            }
        }
    }

    @Override
    public BaseResult fetchData(int i, Object obj, BaseResult baseResult) throws JSONException {
        // The response must be a JSON object string. The org.json constructor and getString throw
        // JSONException on malformed text or a missing "security" key.
        String string = new JSONObject((String) obj).getString("security");
        ((KeyedResult) baseResult).key = string;
        return baseResult;
    }

}
