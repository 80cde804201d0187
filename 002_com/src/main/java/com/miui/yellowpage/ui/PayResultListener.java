package com.miui.yellowpage.ui;

import com.miui.selterix.R;
import com.miui.yellowpage.data.RechargeOrder;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the recharge order's status from the server on the recharge result screen: paid (2, 3, 4),
 * failed (1), or not known yet while it loads, for any other status or a failed request.
 */
class PayResultListener implements ResultCallback {
    final RechargeResultFragment fragment;

    PayResultListener(RechargeResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int key) {
        this.fragment.updateStatus(2, null, this.fragment.getString(R.string.recharge_payment_result_progress_summary));
        this.fragment.backButton.setEnabled(false);
    }

    @Override
    public void onResult(int key, BaseResult result) {
        ThumbnailSource source = (ThumbnailSource) result;
        if (!source.hasData() || source.getState() != BaseResult.State.OK) {
            source.status = 2;
            source.title = this.fragment.getString(R.string.payment_unknown_status_title);
            source.subtitle = this.fragment.getString(R.string.payment_unknown_status_summary);
        }
        this.fragment.updateStatus(source.status, source.title, source.subtitle);
        this.fragment.backButton.setEnabled(true);
    }

    @Override
    public BaseResult fetchData(int key, Object data, BaseResult result) throws JSONException {
        ThumbnailSource source = (ThumbnailSource) result;
        RechargeOrder order = data == null ? null : RechargeOrder.fromJson(new JSONObject((String) data));
        if (order != null) {
            int status = order.getOrderStatus();
            if (status >= 2 && status <= 4) {
                source.status = 0;
                source.title = this.fragment.getString(R.string.recharge_payment_result_ok_title, order.getOrderStatusInfo());
                source.subtitle = this.fragment.getString(R.string.recharge_payment_result_ok_summary);
            } else if (status == 1) {
                source.status = 1;
                source.title = this.fragment.getString(R.string.recharge_payment_result_failed_title, order.getOrderStatusInfo());
                source.subtitle = this.fragment.getString(R.string.recharge_payment_result_failed_summary);
            }
        }
        return source;
    }
}
