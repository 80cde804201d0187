/*
 * Queries the recharge-result endpoint for one charge order and drives the progress screen from
 * the answer. beforeRequest disables the action button and shows a spinner. isAttached restores
 * both unless the activity is finishing, and each failure hook shows an error with its own code.
 * validateResponse captures errDesc and balance from every response, onSuccessResponse checks and
 * stores the status and fee, and onSuccess counts the attempt. It then shows success, the
 * submitting state again, a query-failed screen after too many pending answers, or the server's
 * error text.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressQueryTask extends ConnectionTask {
    final ProgressActivity activity;
    protected String chargeOrderId;

    protected long balance;
    protected String chargeStatus;
    protected long chargeFee;
    protected String errDesc;

    protected ProgressDialog mDialog;
    
    public ProgressQueryTask(ProgressActivity activity, String chargeOrderId) {
        super(activity, activity.paymentSession);
        this.activity = activity;
        this.chargeOrderId = chargeOrderId;
    }

    @Override
    protected void beforeRequest() {
        activity.actionButton.setEnabled(false);

        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(activity.getString(R.string.mcm_message_retrieving_status));
        mDialog.show();
    }

    @Override
    protected boolean isAttached() {
        // Returns false without touching the views while the activity is finishing; otherwise it
        // also undoes the button disable and the dialog from beforeRequest.
        if (activity.isFinishing()) {
            return false;
        }

        activity.actionButton.setEnabled(true);
        mDialog.dismiss();

        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        activity.showError(3, activity.getString(R.string.mcm_error_network));
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        activity.showError(6, activity.getString(R.string.mcm_error_server));
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        activity.showError(5, activity.getString(R.string.mcm_error_auth));
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        activity.showError(10, activity.getString(R.string.mcm_error_another_session));
        return true;
    }

    @Override
    protected boolean onFailure() {
        activity.showError(3, activity.getString(R.string.mcm_error_query_result_failed));
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        activity.showError(6, activity.getString(R.string.mcm_error_server));
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // retryCount lives on the activity, so it keeps adding up across successive query tasks
        // for the same screen.
        activity.retryCount++;

        if (TextUtils.equals(chargeStatus, "TRADE_SUCCESS")) {
            activity.showSuccess(chargeFee, balance);

        } else if (TextUtils.equals(chargeStatus, "WAIT_BUYER_PAY")) {
            // Up to four pending answers keep the submitting state, and the fifth and later switch
            // to the query-failed screen; for example a retryCount of 4 stays submitting and 5
            // fails.
            if (activity.retryCount <= 4) {
                boolean retryNow = false;
                activity.showSubmitting(chargeFee,
                        activity.getString(R.string.mcm_message_processing_payment), false,
                        retryNow);

            } else {
                // retry times exceeded
                activity.showQueryFailed(chargeFee, chargeOrderId);
            }
        } else {
            // Any other status shows errDesc, which is empty when the server left it out.
            activity.showError(1, errDesc);
        }

        return true;
    }

    @Override
    protected Connection createConnection() {
        final PaymentConnection connection = new PaymentConnection(model,
                PaymentUtils.URL_RECHARGE_RESULT);

        final RequestParams params = new RequestParams(connection);
        params.addParam("chargeOrderId", chargeOrderId);

        return connection;
    }

    @Override
    protected Connection.NetworkError validateResponse(JSONObject response) {
        errDesc = response.optString("errDesc");
        // A value of -1 marks a missing balance, and onSuccessResponse rejects a successful trade
        // whose balance is negative.
        balance = response.optLong("balance", -1);
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject response) {
        try {
            final String chargeStatus = response.getString("chargeStatus");
            final long chargeFee = response.getLong("chargeFee");
            if (TextUtils.equals(chargeStatus, "TRADE_SUCCESS")) {
                // A successful trade needs a non-negative balance and a positive fee; otherwise it
                // is treated as a server error and nothing is stored.
                if (balance < 0) {
                    return Connection.NetworkError.SERVER_ERROR;
                }

                if (chargeFee <= 0) {
                    return Connection.NetworkError.SERVER_ERROR;
                }

                this.chargeStatus = chargeStatus;
                this.chargeFee = chargeFee;
            } else {
                this.chargeStatus = chargeStatus;
                this.chargeFee = chargeFee;
                // For pending or other statuses, a non-positive fee falls back to the activity's
                // selected denomination, so the screen still has an amount to show.
                if (this.chargeFee <= 0) {
                    this.chargeFee = activity.denomination;
                }
            }
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        return Connection.NetworkError.OK;
    }
}
