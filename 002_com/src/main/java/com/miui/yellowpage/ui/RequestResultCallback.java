package com.miui.yellowpage.ui;

import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the recharge screen's answers: the order that a pay request opens (asked to be confirmed)
 * and the order's status after the confirmation. An option's price leaves the price line, which
 * names the option's range, as it is.
 */
class RequestResultCallback implements ResultCallback {
    final RechargeFragment owner;

    RequestResultCallback(RechargeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart(int key) {
    }

    @Override
    public BaseResult fetchData(int key, Object data, BaseResult result) throws JSONException {
        PayResult pay = (PayResult) result;
        if (data != null) {
            JSONObject json = new JSONObject((String) data);
            pay.content = json.optString("content");
            pay.label = json.optString("label");
            pay.url = json.optString("order_id");
            pay.extra = json.optString("extra");
            pay.enabled = json.optBoolean("enabled", true);
        }
        return pay;
    }

    @Override
    public void onResult(int key, BaseResult result) {
        PayResult pay = (PayResult) result;
        if (key == 2) {
            if (pay.hasData()) {
                this.owner.confirmInfo = pay;
                this.owner.showConfirmDialog();
            } else {
                this.owner.setFormEnabled(true);
                Toast.makeText(this.owner.mActivity, R.string.recharge_payment_result_failed_summary, Toast.LENGTH_LONG).show();
            }
        } else if (key == 3) {
            Toast.makeText(this.owner.mActivity, pay.hasData() ? pay.content
                    : this.owner.getString(R.string.recharge_payment_result_failed_summary), Toast.LENGTH_LONG).show();
        }
    }
}
