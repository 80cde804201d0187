/*
 * Polls the recharge result for one charge order and turns the server's answer into a screen on
 * ProgressActivity. onSuccessResponse parses chargeStatus and chargeFee into fields, and for a
 * completed trade also payStatus, payFee and the result object. onSuccess then reads those fields
 * to pick a waiting, success or error display. The pay fee starts as the activity's price and is
 * replaced only by a fee the server returns.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentOrder;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeStatusTask extends ProgressQueryTask {
    protected String payResultJson;
    protected long payFee;
    protected int payStatusCode;
    protected PaymentOrder order;
    final ProgressActivity activity;

    public ChargeStatusTask(ProgressActivity activity, String orderId, PaymentOrder order) {
        super(activity, orderId);
        this.activity = activity;
        this.order = order;
    }

    @Override
    protected boolean onSuccess() {
        // While the buyer has not paid yet, keep querying up to four times
        if (TextUtils.equals(this.chargeStatus, "WAIT_BUYER_PAY")) {
            // retryCount lives on the activity, not on this task, so it grows across queries.
            // Counts 1 to 4 show the waiting message; the fifth and later show the query-failed
            // screen.
            this.activity.retryCount = this.activity.retryCount + 1;
            if (this.activity.retryCount <= 4) {
                this.activity.showSubmitting(this.payFee, this.activity.getString(R.string.payment_wait_paid), false, false);
            } else {
                this.activity.showQueryFailed(this.payFee, this.chargeOrderId);
            }
        } else if (TextUtils.equals(this.chargeStatus, "TRADE_SUCCESS")) {
            // Maps the server's payStatus to a result code and message. For example, 1990 gives
            // code 8 with the network-segment message, and any unlisted code gives code 1.
            if (this.payStatusCode == 200) {
                this.activity.showSuccessResult(this.payFee, this.balance, this.payResultJson);
            } else if (this.payStatusCode == 1985) {
                this.activity.showErrorResult(1, this.activity.getString(R.string.payment_err_server), this.payResultJson);
            } else if (this.payStatusCode == 2001) {
                this.activity.showErrorResult(1, this.activity.getString(R.string.payment_err_portal), this.payResultJson);
            } else if (this.payStatusCode == 1986) {
                this.activity.showErrorResult(7, this.activity.getString(R.string.payment_err_inner), this.payResultJson);
            } else if (this.payStatusCode == 1990) {
                this.activity.showErrorResult(8, this.activity.getString(R.string.payment_err_netseg), this.payResultJson);
            } else if (this.payStatusCode == 1991) {
                this.activity.showErrorResult(13, this.activity.getString(R.string.payment_err_exit_notsupport), this.payResultJson);
            } else if (this.payStatusCode == 1993) {
                this.activity.showErrorResult(9, this.activity.getString(R.string.payment_err_network_hang), this.payResultJson);
            } else {
                this.activity.showErrorResult(1, this.activity.getString(R.string.unknown_error_hint), this.payResultJson);
            }
        } else {
            // Any status other than these two shows errDesc with code 1.
            this.activity.showError(1, this.errDesc);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection connection = new PaymentConnection(this.model, PaymentUtils.URL_RECHARGE_RESULT);
        RequestParams params = new RequestParams(connection);
        params.addParam("chargeOrderId", this.chargeOrderId);
        params.addParam("order", this.order.text);
        return connection;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject object) {
        JSONObject jsonResult;
        // The default fee is the price the activity was opened with, and it stays unless a
        // non-negative payFee arrives below.
        this.payFee = this.activity.mPrice;
        try {
            // chargeStatus is stored only after chargeFee also parses, so a missing fee leaves the
            // earlier status untouched.
            String chargeStatus = object.getString("chargeStatus");
            this.chargeFee = object.getLong("chargeFee");
            this.chargeStatus = chargeStatus;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
        if (TextUtils.equals(this.chargeStatus, "TRADE_SUCCESS")) {
            // A completed trade counts as a server error unless the balance is non-negative and
            // chargeFee is positive.
            if (this.balance < 0) {
                return NetworkError.SERVER_ERROR;
            }
            if (this.chargeFee <= 0) {
                return NetworkError.SERVER_ERROR;
            }
            try {
                int payStatus = object.getInt("payStatus");
                this.payStatusCode = payStatus;
                // For payStatus 200, the result object and payFee are required, and a negative
                // payFee also counts as a server error.
                if (payStatus == 200) {
                    jsonResult = object.getJSONObject("result");
                    long payFee = object.getLong("payFee");
                    this.payResultJson = jsonResult.toString();
                    this.payFee = payFee;
                    return (TextUtils.isEmpty(this.payResultJson) || this.payFee < 0) ? NetworkError.SERVER_ERROR : NetworkError.OK;
                } else {
                    // For other pay statuses, result and payFee are optional, and a missing payFee
                    // reads as -1 and keeps the default fee. So payStatus 1990 with no payFee
                    // returns OK, and onSuccess shows code 8 with the activity's price.
                    jsonResult = object.optJSONObject("result");
                    long optLong = object.optLong("payFee", -1);
                    if (jsonResult != null) {
                        this.payResultJson = jsonResult.toString();
                    }
                    if (optLong >= 0) {
                        this.payFee = optLong;
                    }
                }
            } catch (JSONException e2) {
                return NetworkError.SERVER_ERROR;
            }
        } else if (this.chargeFee <= 0) {
            // For statuses other than TRADE_SUCCESS, a non-positive chargeFee falls back to the
            // activity's denomination.
            this.chargeFee = this.activity.denomination;
        }
        return NetworkError.OK;
    }
}
