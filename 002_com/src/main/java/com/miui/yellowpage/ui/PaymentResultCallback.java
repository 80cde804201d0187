/*
 * Result callback for the order status request made by PaymentResultFragment. onStart shows a
 * progress state and disables the back button. fetchData maps the raw order status to a position,
 * title and subtitle on the SelectionResult. onResult shows these values and re-enables the back
 * button.
 */
package com.miui.yellowpage.ui;

import miui.provider.yellowpage.utils.YellowPageLogger;

import com.miui.selterix.R;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.request.BaseResult;

import com.miui.yellowpage.data.RechargeOrder;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentResultCallback implements ResultCallback {
    PaymentResultCallback(PaymentResultFragment fragment) {
        this.fragment = fragment;
    }

    final PaymentResultFragment fragment;

    @Override
    public void onStart(int action) {
        // Position 2 selects the warning icon in showResult; the title is set to null while
        // loading.
        this.fragment.showResult(2, null, this.fragment.getResources().getString(R.string.recharge_payment_result_progress_summary));
        this.fragment.backButton.setEnabled(false);
    }

    @Override
    public void onResult(int action, BaseResult result) {
        SelectionResult selection = (SelectionResult) result;
        if (action == 1) {
            // A failed request keeps whatever position fetchData left, but its text is replaced
            // with the unknown-status strings.
            if (selection.getState() != BaseResult.State.OK) {
                selection.title = this.fragment.getResources().getString(R.string.payment_unknown_status_title);
                selection.subtitle = this.fragment.getResources().getString(R.string.payment_unknown_status_summary);
            }
            this.fragment.showResult(selection.position, selection.title, selection.subtitle);
        }
        // Re-enabled for every action, not only action 1, so a result of any action frees the back
        // button.
        this.fragment.backButton.setEnabled(true);
    }

    @Override
    public BaseResult fetchData(int action, Object data, BaseResult result) throws JSONException {
        SelectionResult selection = (SelectionResult) result;
        YellowPageLogger.debug("PaymentResultFragment", "Order info " + data);
        if (action == 1) {
            // The response string is parsed as JSON, and a malformed string throws JSONException
            // out of this method. A null order falls back to the warning state.
            RechargeOrder status = RechargeOrder.fromJson(new JSONObject((String) data));
            if (status == null) {
                selection.position = 2;
                selection.title = this.fragment.getResources().getString(R.string.payment_unknown_status_title);
                selection.subtitle = this.fragment.getResources().getString(R.string.payment_unknown_status_summary);
            } else {
                // Statuses 2 to 4 map to position 0 with the success texts, and status 1 maps to
                // position 1 with the failure texts; for example, status 3 shows the success icon.
                // Any other status leaves the selection unchanged.
                switch (status.getOrderStatus()) {
                    case 2:
                    case 3:
                    case 4:
                        selection.position = 0;
                        selection.title = this.fragment.getResources().getString(R.string.recharge_payment_result_ok_title, status.getOrderStatusInfo());
                        selection.subtitle = this.fragment.getResources().getString(R.string.recharge_payment_result_ok_summary);
                        break;
                    case 1:
                        selection.position = 1;
                        selection.title = this.fragment.getResources().getString(R.string.recharge_payment_result_failed_title, status.getOrderStatusInfo());
                        selection.subtitle = this.fragment.getResources().getString(R.string.recharge_payment_result_failed_summary);
                        break;
                }
            }
        }
        return selection;
    }
}
