/*
 * Submits a prepaid card recharge for the chosen carrier and hands the result to the prepaid
 * screen. The constructor captures the card details, the fee and the activity's market type and
 * verify code, and createConnection sends them. beforeRequest disables the pay button and shows a
 * non-cancelable dialog, and isAttached undoes this unless the activity is finishing.
 * onErrorResponse keeps errDesc for the error-code handling, and onSuccessResponse requires a
 * non-empty chargeOrderId. onSuccess then tracks an order event, starts the progress screen for
 * that id and records a timeout failure for the fee.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import callatra.com.google.android.collects.Maps;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeTask extends ConnectionTask {
    final PrepaidActivity activity;
    private String carrier;
    private long chargeFee;
    private String cardNumber;
    private String mPassword;
    private String marketType;
    private String verify;

    private String chargeOrderId;

    private String errDesc;

    private ProgressDialog mDialog;

    public RechargeTask(PrepaidActivity activity, String carrier, long chargeFee, String cardNumber, String password) {
        super(activity, activity.paymentSession);
        this.activity = activity;
        this.carrier = carrier;
        this.chargeFee = chargeFee;
        this.cardNumber = cardNumber;
        this.mPassword = password;
        this.marketType = activity.getMarketType();
        this.verify = activity.getMarketVerify();
    }

    @Override
    protected void beforeRequest() {
        activity.payButton.setEnabled(false);

        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(activity.getString(R.string.mcm_message_requ2pay));
        // The dialog is non-cancelable, so the user cannot dismiss it while the request runs; in
        // this class only isAttached dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected boolean isAttached() {
        if (activity.isFinishing()) {
            return false;
        }

        activity.payButton.setEnabled(true);
        mDialog.dismiss();

        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        activity.showErrorResult(R.string.mcm_error_network, 3);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        activity.showErrorResult(R.string.mcm_error_server, 6);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        activity.showErrorResult(R.string.mcm_error_auth, 5);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        activity.showErrorResult(
                R.string.mcm_error_another_session, 10);
        return true;
    }

    @Override
    protected boolean onFailure() {
        activity.showErrorResult(R.string.mcm_error_query_result_failed, 3);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // Code 1988 passes the server's description to the progress screen, 1992 and 1993 map to
        // the daily-limit and remaining-amount messages, and any other code shows a generic server
        // error.
        if (mErrorCode == 1988) {
            activity.startProgressWithError(errDesc, 1);
        } else if (mErrorCode == 1992) {
            activity.showErrorResult(R.string.mcm_error_beyond_daily_limit, 12);
        } else  if (errorCode == 1993){
            activity.showErrorResult(R.string.mcm_error_beyond_left_amount, 9);
        } else {
            activity.showErrorResult(R.string.mcm_error_server, 6);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // onSuccess does nothing visible when chargeOrderId is empty, though onSuccessResponse
        // already rejects that case.
        if (!TextUtils.isEmpty(chargeOrderId)) {

            // report
            Map<String, String> params = Maps.newHashMap();
            params.put("type", "order");
            params.put("parent", activity.getName());
            params.put("order", carrier);
            model.trackEvent(params);

            // The progress screen is started first, and then reportFailure records the
            // charge-timeout message against the same fee.
            activity.startProgressForRecharge(chargeOrderId, chargeFee, false);

            activity.reportFailure(chargeFee, R.string.mcm_error_charge_timeout);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        final PaymentConnection connection = new PaymentConnection(model,
                PaymentUtils.URL_RECHARGE_SHENZHOUFU);

        final RequestParams params = new RequestParams(connection);
        params.addParam("carrier", carrier);
        params.addParam("cardnum1", cardNumber);
        // The card password is sent as the second card number field.
        params.addParam("cardnum2", mPassword );
        // The fee is sent as its decimal string, so 5000 becomes "5000". verify is added only when
        // it is non-empty, but marketType is always added.
        params.addParam("chargeFee", "" + chargeFee);
        params.addParam("marketType", marketType);
        if(!TextUtils.isEmpty(verify))
            params.addParam("verify", verify);

        return connection;
    }

    @Override
    protected Connection.NetworkError onErrorResponse(JSONObject response) {
        // Only captures errDesc, which is empty when absent, for the 1988 case in onErrorCode; the
        // returned OK adds no error of its own.
        errDesc = response.optString("errDesc");
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject response) {
        try {
            // getString throws for a missing key, and that becomes a server error, as does an
            // empty id.
            final String chargeOrderId = response.getString("chargeOrderId");
            if (TextUtils.isEmpty(chargeOrderId)) {
                return Connection.NetworkError.SERVER_ERROR;
            }

            this.chargeOrderId = chargeOrderId;
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        return Connection.NetworkError.OK;
    }
}
