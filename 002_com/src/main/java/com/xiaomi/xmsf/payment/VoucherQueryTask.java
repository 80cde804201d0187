/*
 * Redeems a voucher code by sending it, with the activity's market type and optional verify code,
 * to the voucher charge endpoint, and drives VoucherActivity's UI around the request.
 * beforeRequest disables the submit button and shows a progress dialog that can't be cancelled,
 * and isAttached undoes both unless the activity is finishing. A successful response stores the
 * charge order id and denomination, which onSuccess passes to onChargeOrderCreated. An error
 * response keeps its errDesc so that onErrorCode can show it for code 1994, while the other
 * failure hooks show a string resource and a numeric code through showError.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import ixtavex.android.app.ProgressDialogCompat;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherQueryTask extends ConnectionTask {
    final VoucherActivity activity;

    private String voucherCode;
    private String marketType;
    private String verifyCode;
    private String chargeOrderId;
    private long denomination;
    private String errDesc;
    private ProgressDialogCompat progressDialog;

    /**
     * marketType and verifyCode are read from the activity once, here, so later changes in the
     * activity do not reach this request.
     */
    public VoucherQueryTask(VoucherActivity activity, String VoucherCode) {
        super(activity, activity.paymentSession);
        this.activity = activity;
        this.voucherCode = VoucherCode;
        this.marketType = activity.getMarketType();
        this.verifyCode = activity.getVerifyCode();
    }

    @Override
    protected void beforeRequest() {
        this.activity.submitButton.setEnabled(false);
        progressDialog = new ProgressDialogCompat(activity);
        progressDialog.setMessage(this.activity.getString(R.string.progress_voucher_creating));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected boolean isAttached() {
        // When the activity is finishing, this returns false and leaves the button and dialog as
        // they are; otherwise it restores the button and closes the dialog before returning true.
        if (this.activity.isFinishing()) {
            return false;
        } else {
            this.activity.submitButton.setEnabled(true);
            progressDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.activity.showError(R.string.error_network_summary, 3);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.activity.showError(R.string.error_server_summary, 6);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.activity.showError(R.string.error_auth_summary, 5);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.activity.showError(R.string.error_account_changed_summary, 10);
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.activity.showError(R.string.error_common_summary, 3);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errCode) {
        // 1994 shows the server's errDesc captured by onErrorResponse, which is an empty string if
        // the response had none; 1992 maps to code 12, 1993 to 9, and anything else to 6.
        if (this.mErrorCode == 1994) {
            this.activity.showErrorMessage(this.errDesc, 1);
        } else if (this.mErrorCode == 1992) {
            this.activity.showError(R.string.error_verify_summary, 12);
        } else if (errCode == 1993) {
            this.activity.showError(R.string.error_frozen_summary, 9);
        } else {
            this.activity.showError(R.string.error_server_summary, 6);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // chargeOrderId stays null unless onSuccessResponse accepted one, and in that case nothing
        // is reported here.
        if (!TextUtils.isEmpty(this.chargeOrderId)) {
            this.activity.onChargeOrderCreated(chargeOrderId, denomination, true);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection request = new PaymentConnection(this.model, PaymentUtils.URL_VOUCHER_CODE_CHARGE);
        RequestParams params = new RequestParams(Objects.requireNonNull(request));

        // Unlike verify, voucherCode and marketType are added even when they are empty.
        params.addParam("voucherCode", this.voucherCode);
        params.addParam("marketType", this.marketType);

        if (!TextUtils.isEmpty(this.verifyCode)) {
            params.addParam("verify", this.verifyCode);
        }

        return request;
    }

    @Override
    protected Connection.NetworkError onErrorResponse(JSONObject result) {
        // optString yields an empty string rather than throwing when errDesc is absent.
        this.errDesc = result.optString("errDesc");
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject result) {
        Connection.NetworkError err = Connection.NetworkError.OK;
        String chargeOrderId;
        long denomination;
        try {
            // Both keys are required: a missing or mistyped one returns SERVER_ERROR before any
            // field changes.
            chargeOrderId = result.getString("chargeOrderId");
            denomination = result.getLong("denomination");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        // An empty order id is also treated as a server error, so the denomination is stored only
        // together with a non-empty id.
        if (TextUtils.isEmpty(chargeOrderId)) {
            err = Connection.NetworkError.SERVER_ERROR;
        } else {
            this.chargeOrderId = chargeOrderId;
            this.denomination = denomination;
        }

        return err;
    }
}
