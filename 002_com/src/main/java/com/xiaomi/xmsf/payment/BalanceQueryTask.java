/*
 * Requests the account balance for a payment session from the balance endpoint and reports it
 * through the session model. createConnection builds the request, adding marketType and verify
 * only when they are non-empty. onSuccessResponse checks the balance and keeps it in a field, and
 * onSuccess then delivers it in a Bundle. Each failure hook instead delivers a numeric error code
 * with a short message to the same model, and every hook returns true.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceQueryTask extends ConnectionTask {
    final PaymentService paymentService;

    /**
     * Stays 0 unless onSuccessResponse accepts a value, so onSuccess reports 0 if it runs without
     * one.
     */
    private long balance = 0;

    private String marketType;
    private String verifyCode;

    public BalanceQueryTask(PaymentService paymentService, PaymentSession accountSession, String marketType, String verifyCode) {
        super(paymentService.getApplicationContext(), accountSession);
        this.paymentService = paymentService;
        this.marketType = marketType;
        this.verifyCode = verifyCode;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection request = new PaymentConnection(model, PaymentUtils.URL_GET_BALANCE);
        // Parameters are added through a RequestParams built on request; only request itself is
        // returned.
        RequestParams params = new RequestParams(Objects.requireNonNull(request));

        if (!TextUtils.isEmpty(this.marketType)) {
            params.addParam("marketType", this.marketType);
        }

        if (!TextUtils.isEmpty(this.verifyCode)) {
            params.addParam("verify", this.verifyCode);
        }

        return request;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject result) {
        Connection.NetworkError err = Connection.NetworkError.OK;
        try {
            // getLong throws when the key is missing or not numeric, and the catch turns that into
            // SERVER_ERROR.
            long balance = result.getLong("balance");
            // A negative balance is rejected and leaves the field unchanged: {"balance": 1500}
            // stores 1500, while {"balance": -1} returns SERVER_ERROR and the field stays as it
            // was.
            if (balance < 0) {
                err = Connection.NetworkError.SERVER_ERROR;
            } else {
                this.balance = balance;
            }
        } catch (JSONException e) {
            err = Connection.NetworkError.SERVER_ERROR;
        }
        return err;
    }

    @Override
    protected boolean onSuccess() {
        Bundle result = new Bundle();
        result.putLong("payment_trade_balance", this.balance);
        this.model.deliverResult(result);
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.model.deliverError(3, "network error");
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.model.deliverError(6, "server error");
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.model.deliverError(5, "authentication error");
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.model.deliverError(10, "account changed error");
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.model.deliverError(3, "common network error");
        return true;
    }

    @Override
    protected boolean onErrorCode(int errCode) {
        // Branches on the inherited mErrorCode rather than the errCode argument: 1992 maps to 12,
        // 1993 to 9, and any other code to 6, the same code retryOnServerError delivers.
        if (this.mErrorCode == 1992) {
            this.model.deliverError(12, "caller verify error");
        } else if (this.mErrorCode == 1993) {
            this.model.deliverError(9, "account frozen error");
        } else {
            this.model.deliverError(6, "server error");
        }
        return true;
    }
}
