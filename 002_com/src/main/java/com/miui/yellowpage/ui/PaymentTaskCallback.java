/*
 * Loader callback for the payment request of a YellowPageListFragment2. fetchData parses the raw
 * JSON string and stores its "security" value as the key on the PaymentResult it is given.
 * onResult then, for task type 2 only, starts PaymentActivity with the order id, key, fee and web
 * pay URL as extras. onStart does nothing.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.yellowpage.activity.PaymentActivity;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.base.location.ApiUrls;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTaskCallback implements ResultCallback {
    final YellowPageListFragment2 fragment;

    public PaymentTaskCallback(YellowPageListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart(int type) {
    }

    @Override
    public void onResult(int type, BaseResult rawResult) {
        // Results of any other task type are ignored.
        if(type != 2) {
            return;
        }

        final PaymentResult result = (PaymentResult)rawResult;

        // With an empty or null key, no payment screen is opened and nothing else happens.
        if(!TextUtils.isEmpty(result.key)) {
            Bundle extras = new Bundle();
            // The pay channel and pay type are fixed strings. Only the order id, key and fee come
            // from the result.
            extras.putString("pay_channel", "pay_channel_mishop");
            extras.putString("order_id", result.orderId);
            extras.putString("security_pay_key", result.key);
            extras.putString("order_fee", result.orderFee);
            extras.putString("pay_type", "alipay");
            extras.putString("web_pay_url", ApiUrls.getWebPayUrl());
            Intent intent = new Intent(fragment.mContext, PaymentActivity.class);
            intent.putExtras(extras);
            fragment.mActivity.startActivity(intent);
        }
    }

    @Override
    public BaseResult fetchData(int type, Object rawData, BaseResult rawResult) throws JSONException {
        // rawData must be a JSON string, and rawResult must be a PaymentResult.
        String data = (String)rawData;
        JSONObject json = new JSONObject(data);
        // getString throws JSONException when "security" is missing. That exception passes to the
        // caller.
        final String key = json.getString("security");
        ((PaymentResult)rawResult).key = key;
        // Returns the same object it was given, with only the key changed. orderId and orderFee
        // keep whatever values it already held.
        return rawResult;
    }
}
