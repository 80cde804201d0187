/*
 * Queries the server for the state of one recharge order and turns the reply into a screen on the
 * owning ProgressActivity. beforeRequest disables the action button and shows a querying dialog;
 * isAttached undoes both unless the activity is finishing. validateResponse records errDesc and
 * balance from every reply, and onSuccessResponse checks status and fee. onSuccess then chooses a
 * success screen, another waiting screen, a query-failed screen or an error. retryCount lives on
 * the activity, so it counts onSuccess calls across separate query tasks.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import ixtavex.android.app.ProgressDialogCompat;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeQueryTask extends ConnectionTask {
    protected long balance;
    protected String chargeOrderId;
    protected long chargeFee;
    protected String chargeStatus;
    protected String errorDesc;
    final ProgressActivity progressActivity;
    protected ProgressDialogCompat progressDialog;

    public ChargeQueryTask(ProgressActivity progressActivity, String chargeOrderId) {
        super(progressActivity, progressActivity.paymentSession);
        this.progressActivity = progressActivity;
        this.chargeOrderId = chargeOrderId;
    }

    @Override
    protected void beforeRequest() {
        this.progressActivity.actionButton.setEnabled(false);
        this.progressDialog = new ProgressDialogCompat(this.progressActivity);
        this.progressDialog.setMessage(this.progressActivity.getString(R.string.progress_querying));
        this.progressDialog.show();
    }

    /**
     * Returns false without touching the UI when the activity is finishing, so the dialog and the
     * disabled button are left as they are.
     */
    @Override
    protected boolean isAttached() {
        if (this.progressActivity.isFinishing()) {
            return false;
        }
        this.progressActivity.actionButton.setEnabled(true);
        this.progressDialog.dismiss();
        return true;
    }

    /**
     * Each failure path shows an error on the activity with a numeric code and the matching
     * summary string, then returns true.
     */
    @Override
    protected boolean retryOnNetworkError() {
        this.progressActivity.showError(3, this.progressActivity.getString(R.string.error_network_summary));
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.progressActivity.showError(6, this.progressActivity.getString(R.string.error_server_summary));
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.progressActivity.showError(5, this.progressActivity.getString(R.string.error_auth_summary));
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.progressActivity.showError(10, this.progressActivity.getString(R.string.error_account_changed_summary));
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.progressActivity.showError(3, this.progressActivity.getString(R.string.error_common_summary));
        return true;
    }

    /**
     * The code argument is not consulted: any error code shows the generic server summary.
     */
    @Override
    protected boolean onErrorCode(int code) {
        this.progressActivity.showError(6, this.progressActivity.getString(R.string.error_server_summary));
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // Incremented on every successful reply before the status check. If retryCount starts at
        // 0, replies one to four that still say WAIT_BUYER_PAY show the waiting screen, and the
        // fifth shows the query-failed screen with the order id.
        this.progressActivity.retryCount++;
        if (TextUtils.equals(this.chargeStatus, "TRADE_SUCCESS")) {
            this.progressActivity.showSuccess(this.chargeFee, this.balance);
        } else if (TextUtils.equals(this.chargeStatus, "WAIT_BUYER_PAY")) {
            if (this.progressActivity.retryCount <= 4) {
                this.progressActivity.showSubmitting(this.chargeFee, this.progressActivity.getString(R.string.progress_warning_waiting), false, false);
            } else {
                this.progressActivity.showQueryFailed(this.chargeFee, this.chargeOrderId);
            }
        } else {
            // Any other status shows the errDesc kept by validateResponse, which is an empty
            // string when the reply lacked it.
            this.progressActivity.showError(1, this.errorDesc);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection paymentRequest = new PaymentConnection(this.model, PaymentUtils.URL_RECHARGE_RESULT);
        new RequestParams(paymentRequest).addParam("chargeOrderId", this.chargeOrderId);
        return paymentRequest;
    }

    @Override
    protected NetworkError validateResponse(JSONObject json) {
        this.errorDesc = json.optString("errDesc");
        // A missing balance becomes -1, which onSuccessResponse rejects for a completed trade.
        this.balance = json.optLong("balance", -1L);
        return NetworkError.OK;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject json) {
        try {
            String status = json.getString("chargeStatus");
            long fee = json.getLong("chargeFee");
            // A status other than TRADE_SUCCESS is accepted as is, but a fee of zero or less is
            // replaced by the activity's denomination. For example, chargeStatus WAIT_BUYER_PAY
            // with chargeFee 0 leaves chargeFee equal to that denomination.
            if (!TextUtils.equals(status, "TRADE_SUCCESS")) {
                this.chargeStatus = status;
                this.chargeFee = fee;
                if (this.chargeFee > 0) {
                    return NetworkError.OK;
                }
                this.chargeFee = this.progressActivity.denomination;
                return NetworkError.OK;
            } else if (this.balance < 0) {
                return NetworkError.SERVER_ERROR;
            } else {
                if (fee > 0) {
                    this.chargeStatus = status;
                    this.chargeFee = fee;
                    return NetworkError.OK;
                }
                return NetworkError.SERVER_ERROR;
            }
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
