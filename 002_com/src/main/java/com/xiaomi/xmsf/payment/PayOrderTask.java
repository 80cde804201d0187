package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import callatra.com.google.android.collects.Maps;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a charge order for one denomination, then starts payment either through MSP or through a
 * web page. createConnection posts the fee and market data to the URL from getChargeUrl.
 * onSuccessResponse keeps the returned charge order ID and URL and, for MSP, downloads the order
 * info from that URL. onSuccess then tracks the event, starts the payment and reports it. From
 * beforeRequest until isAttached, the confirm button is disabled and a non-cancelable progress
 * dialog is shown.
 */
public abstract class PayOrderTask extends ConnectionTask {
    private String rechargeId;
    final RechargeActivity2 activity;
    private long denomination;
    private String marketType;
    private String mspOrderInfo;
    private String mUrl;
    private String verifyToken;
    private boolean useMsp;

    /**
     * Returns whether the MSP payment was started; false makes onSuccess show the server error
     * result.
     */
    protected abstract boolean payByMsp(String mspOrderInfo, String rechargeId, long denomination);

    protected abstract String getChargeUrl(boolean useMsp);

    public PayOrderTask(RechargeActivity2 activity, long denomination, boolean useMsp) {
        super(activity, activity.paymentSession);
        this.activity = activity;
        this.denomination = denomination;
        // Market type and verify token are read once here, so later changes on the activity do not
        // reach this request.
        this.marketType = activity.getMarketType();
        this.verifyToken = activity.getMarketVerify();
        this.useMsp = useMsp;
    }

    @Override
    protected void beforeRequest() {
        this.activity.confirmButton.setEnabled(false);
        this.activity.mDialog = new ProgressDialog(this.activity);
        this.activity.mDialog.setMessage(this.activity.getString(R.string.payment_charge_progress, new Object[]{this.activity.subject}));
        this.activity.mDialog.setCancelable(false);
        this.activity.mDialog.show();
    }

    @Override
    protected boolean isAttached() {
        // When the activity is finishing, the button and dialog are left untouched and false is
        // returned.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.activity.confirmButton.setEnabled(true);
        this.activity.mDialog.dismiss();
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        // Each failure shows a message with a result code: network 3, server 6, auth 5, account
        // change 10, other failure 3.
        this.activity.showErrorResult(R.string.check_network_hint, 3);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.activity.showErrorResult(R.string.server_error_hint, 6);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.activity.showErrorResult(R.string.auth_error_hint, 5);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.activity.showErrorResult(R.string.different_account_hint, 10);
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.activity.showErrorResult(R.string.unknown_error_hint, 3);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // 1992 maps to code 12 and 1993 to code 9; every other code shows the server error with
        // code 6.
        if (errorCode == 1992) {
            this.activity.showErrorResult(R.string.payment_err_wait_paid, 12);
            return true;
        } else if (errorCode == 1993) {
            this.activity.showErrorResult(R.string.payment_err_network_hang, 9);
        } else {
            this.activity.showErrorResult(R.string.server_error_hint, 6);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        boolean paid = false;
        // The MSP path needs non-empty order info and the web path a non-empty URL; if the needed
        // value is empty, nothing starts and paid stays false.
        if (this.useMsp) {
            if (!TextUtils.isEmpty(this.mspOrderInfo)) {
                Map<String, String> params = Maps.newHashMap();
                params.put("type", "order");
                params.put("parent", this.activity.getName());
                params.put("order", "msp");
                this.model.trackEvent(params);
                if (payByMsp(this.mspOrderInfo, this.rechargeId, this.denomination)) {
                    paid = true;
                } else {
                    paid = false;
                }
                // onReport runs whether or not payByMsp returned true.
                this.activity.onReport(this.denomination, this.activity.subject);
            }
        } else if (!TextUtils.isEmpty(this.mUrl)) {
            Map<String, String> params2 = Maps.newHashMap();
            params2.put("type", "order");
            params2.put("parent", this.activity.getName());
            params2.put("order", "web");
            this.model.trackEvent(params2);
            if (openWebPayment(this.mUrl, this.rechargeId, this.denomination)) {
                paid = true;
            } else {
                paid = false;
            }
            this.activity.onReport(this.denomination, this.activity.subject);
        }
        // Covers both a launch that returned false and no launch at all, showing the server error
        // with code 6.
        if (!paid) {
            this.activity.showErrorResult(R.string.server_error_hint, 6);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection connection = new PaymentConnection(this.model, getChargeUrl(this.useMsp));
        RequestParams params = new RequestParams(connection);
        // The fee goes out as a decimal string, so 1000 becomes "1000"; verify is added only when
        // the token is non-empty.
        params.addParam("chargeFee", this.denomination + "");
        params.addParam("marketType", this.marketType);
        if (!TextUtils.isEmpty(this.verifyToken)) {
            params.addParam("verify", this.verifyToken);
        }
        return connection;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject object) {
        try {
            String rechargeId = object.getString("chargeOrderId");
            String url = object.getString("url");
            // Both fields must be present and non-empty, or the response counts as a server error.
            if (TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(url)) {
                return NetworkError.SERVER_ERROR;
            }
            String orderInfo;
            this.rechargeId = rechargeId;
            this.mUrl = url;
            // For MSP payments the order info is fetched from the returned URL
            if (this.useMsp) {
                // A second, GET request to the returned URL without automatic parameters, made
                // while handling the response. Its network error becomes the task's result, and
                // empty text counts as a server error.
                Connection connection = new Connection(url);
                connection.setUseGet(true);
                connection.setAutoParams(false);
                NetworkError networkError = connection.requestString();
                if (networkError != NetworkError.OK) {
                    return networkError;
                }
                orderInfo = connection.getText();
                if (TextUtils.isEmpty(orderInfo)) {
                    return NetworkError.SERVER_ERROR;
                }
                this.mspOrderInfo = orderInfo;
                return NetworkError.OK;
            }
            return NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }

    /**
     * Starts PaytoolWebActivity through the activity's progress launcher with the URL, charge ID,
     * denomination and progress title, and always reports success.
     */
    protected boolean openWebPayment(String url, String rechargeId, long denomination) {
        Intent intent = new Intent(this.activity, PaytoolWebActivity.class);
        intent.putExtra("payment_url", url);
        intent.putExtra("payment_recharge_id", rechargeId);
        intent.putExtra("payment_denomination", denomination);
        intent.putExtra("payment_title", this.activity.getProgressTitle());
        this.activity.startProgressActivity(intent);
        return true;
    }
}
