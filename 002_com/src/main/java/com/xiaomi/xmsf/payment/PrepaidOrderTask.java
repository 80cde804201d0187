/*
 * Submits a prepaid card order to the server for PrepaidActivity and, on success, hands the
 * returned order id to the activity's progress screen. The constructor captures the operator, fee,
 * card number, card password, market type and verify token, so later changes to these on the
 * activity do not reach a running task. beforeRequest locks the recharge button behind a dialog,
 * and isAttached releases both unless the activity is finishing. Each error handler shows a
 * summary string with a numeric code, and onErrorResponse keeps errDesc for the error-code branch.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import ixtavex.android.app.ProgressDialogCompat;

import com.google.common.collect.Maps;
import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PrepaidOrderTask extends ConnectionTask {
    private String carrier;
    private long chargeFee;
    private String chargeOrderId;
    private String cardNumber;
    private String cardPassword;
    private String errorDesc;
    private String marketType;
    private ProgressDialogCompat progressDialog;
    final PrepaidActivity prepaidActivity;
    private String verifyToken;

    public PrepaidOrderTask(PrepaidActivity prepaidActivity, String carrier, long chargeFee, String cardNumber, String cardPassword) {
        super(prepaidActivity, prepaidActivity.paymentSession);
        this.prepaidActivity = prepaidActivity;
        this.carrier = carrier;
        this.chargeFee = chargeFee;
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.marketType = prepaidActivity.getMarketType();
        this.verifyToken = prepaidActivity.getVerifyToken();
    }

    @Override
    protected void beforeRequest() {
        this.prepaidActivity.rechargeButton.setEnabled(false);
        this.progressDialog = new ProgressDialogCompat(this.prepaidActivity);
        this.progressDialog.setMessage(this.prepaidActivity.getString(R.string.progress_prepaid_creating));
        // Not cancelable, so back cannot close the dialog while the order request is outstanding.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected boolean isAttached() {
        if (this.prepaidActivity.isFinishing()) {
            return false;
        }
        this.prepaidActivity.rechargeButton.setEnabled(true);
        this.progressDialog.dismiss();
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.prepaidActivity.showErrorSummary(R.string.error_network_summary, 3);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.prepaidActivity.showErrorSummary(R.string.error_server_summary, 6);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.prepaidActivity.showErrorSummary(R.string.error_auth_summary, 5);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.prepaidActivity.showErrorSummary(R.string.error_account_changed_summary, 10);
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.prepaidActivity.showErrorSummary(R.string.error_common_summary, 3);
        return true;
    }

    /**
     * Error 1988 shows the server's errDesc, captured by onErrorResponse, with code 1. Errors 1992
     * and 1993 map to the verify and frozen summaries, and everything else shows the server
     * summary.
     */
    @Override
    protected boolean onErrorCode(int code) {
        if (this.mErrorCode == 1988) {
            this.prepaidActivity.showErrorMessage(this.errorDesc, 1);
        } else if (this.mErrorCode == 1992) {
            this.prepaidActivity.showErrorSummary(R.string.error_verify_summary, 12);
        } else if (code == 1993) {
            this.prepaidActivity.showErrorSummary(R.string.error_frozen_summary, 9);
        } else {
            this.prepaidActivity.showErrorSummary(R.string.error_server_summary, 6);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // Only a non-empty order id leads on: an order event naming the operator is tracked, the
        // progress screen opens with the id and fee, and the charge is recorded under the prepaid
        // title. The method returns true in both cases.
        if (!TextUtils.isEmpty(this.chargeOrderId)) {
            Map<String, String> event = Maps.newHashMap();
            event.put("type", "order");
            event.put("parent", this.prepaidActivity.getName());
            event.put("order", this.carrier);
            this.model.trackEvent(event);
            this.prepaidActivity.openProgress(this.chargeOrderId, this.chargeFee, false);
            this.prepaidActivity.recordCharge(this.chargeFee, R.string.recharge_prepaid_title);
            return true;
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection paymentRequest = new PaymentConnection(this.model, PaymentUtils.URL_RECHARGE_SHENZHOUFU);
        RequestParams params = new RequestParams(paymentRequest);
        params.addParam("carrier", this.carrier);
        // The card number goes out as cardnum1 and the card password as cardnum2; the fee is sent
        // as its decimal string.
        params.addParam("cardnum1", this.cardNumber);
        params.addParam("cardnum2", this.cardPassword);
        params.addParam("chargeFee", this.chargeFee + "");
        params.addParam("marketType", this.marketType);
        // verify is added only for a non-empty token, while marketType is always added.
        if (!TextUtils.isEmpty(this.verifyToken)) {
            params.addParam("verify", this.verifyToken);
        }
        return paymentRequest;
    }

    @Override
    protected NetworkError onErrorResponse(JSONObject json) {
        // optString gives an empty string when errDesc is absent.
        this.errorDesc = json.optString("errDesc");
        return NetworkError.OK;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject json) {
        try {
            String orderId = json.getString("chargeOrderId");
            // A missing chargeOrderId key throws and an empty one is rejected; both count as
            // server errors.
            if (TextUtils.isEmpty(orderId)) {
                return NetworkError.SERVER_ERROR;
            }
            this.chargeOrderId = orderId;
            return NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
