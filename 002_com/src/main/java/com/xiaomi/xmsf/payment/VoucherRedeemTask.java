/*
 * Redeems a voucher code through the voucher-charge endpoint for VoucherActivity, showing a
 * non-cancelable progress dialog while the request runs. Market type and verify code are read from
 * the activity once, in the constructor. onSuccessResponse stores the returned charge order id and
 * denomination, and onSuccess passes them to startProgressForRecharge. onErrorResponse keeps the
 * server's errDesc for the 1994 branch of onErrorCode, and the other failure paths hand
 * showErrorResult a message and a numeric code.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherRedeemTask extends ConnectionTask {
    final VoucherActivity activity;
    private String chargeOrderId;
    private long denomination;
    private String errorDescription;
    private ProgressDialog mDialog;
    private String marketType;
    private String verifyCode;
    private String voucherCode;

    public VoucherRedeemTask(VoucherActivity activity, String voucherCode) {
        super(activity, activity.paymentSession);
        this.activity = activity;
        this.voucherCode = voucherCode;
        // Captured at construction, so later changes in the activity do not affect this request.
        this.marketType = activity.getMarketType();
        this.verifyCode = activity.getMarketVerify();
    }

    @Override
    protected void beforeRequest() {
        this.activity.submitButton.setEnabled(false);
        // Disables submit and shows a dialog the user cannot dismiss; isAttached re-enables the
        // button and closes the dialog.
        this.mDialog = new ProgressDialog(this.activity);
        this.mDialog.setMessage(this.activity.getString(R.string.voucher_redeem_progress));
        this.mDialog.setCancelable(false);
        this.mDialog.show();
    }

    @Override
    protected boolean isAttached() {
        // When the activity is finishing it returns false and leaves the button and dialog
        // untouched.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.activity.submitButton.setEnabled(true);
        this.mDialog.dismiss();
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.activity.showErrorResult(R.string.network_error_description, 3);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.activity.showErrorResult(R.string.server_error_description, 6);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.activity.showErrorResult(R.string.authentication_error_description, 5);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.activity.showErrorResult(R.string.account_changed_error_description, 10);
        return true;
    }

    @Override
    protected boolean onFailure() {
        // A generic failure shows the purchase-error text but reuses code 3, the same code as a
        // network error.
        this.activity.showErrorResult(R.string.purchase_error_description, 3);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // 1994 shows the server's own errDesc through startProgressWithError, while 1992 and 1993
        // have fixed messages. The 1993 test reads the errorCode argument, whereas the first two
        // read mErrorCode. Anything else is shown as a server error with code 6.
        if (this.mErrorCode == 1994) {
            this.activity.startProgressWithError(this.errorDescription, 1);
        } else if (this.mErrorCode == 1992) {
            this.activity.showErrorResult(R.string.caller_verify_error_description, 12);
        } else if (errorCode == 1993) {
            this.activity.showErrorResult(R.string.frozen_error_description, 9);
        } else {
            this.activity.showErrorResult(R.string.server_error_description, 6);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // Starts the recharge progress only for a non-empty charge order id, which
        // onSuccessResponse already requires.
        if (!TextUtils.isEmpty(this.chargeOrderId)) {
            this.activity.startProgressForRecharge(this.chargeOrderId, this.denomination, true);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection connection = new PaymentConnection(this.model, PaymentUtils.URL_VOUCHER_CODE_CHARGE);
        RequestParams params = new RequestParams(connection);
        params.addParam("voucherCode", this.voucherCode);
        params.addParam("marketType", this.marketType);
        // verify is sent only when the activity supplied a non-empty value; voucherCode and
        // marketType are always sent.
        if (!TextUtils.isEmpty(this.verifyCode)) {
            params.addParam("verify", this.verifyCode);
        }
        return connection;
    }

    @Override
    protected NetworkError onErrorResponse(JSONObject response) {
        this.errorDescription = response.optString("errDesc");
        return NetworkError.OK;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject response) {
        try {
            // Both fields are read before either is stored, so a missing field or an empty order
            // id leaves the previous values in place and reports SERVER_ERROR.
            String chargeOrderId = response.getString("chargeOrderId");
            long denomination = response.getLong("denomination");
            if (TextUtils.isEmpty(chargeOrderId)) {
                return NetworkError.SERVER_ERROR;
            }
            this.chargeOrderId = chargeOrderId;
            this.denomination = denomination;
            return NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
