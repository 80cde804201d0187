/*
 * Account callback that continues a payment flow. Once an account is known, it asks PaymentManager
 * to request payment with the stored Activity, token type and options, routing the result through
 * a ResultCallback to the ResponseHandler2 under the same request id. An account error goes
 * straight to that handler instead.
 */
package miui.net;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;

class PaymentAccountCallback implements AccountCallback {

    // activity需外部写入
    final Activity activity;
    // 参数需外部写入
    final Bundle options;
    // 回调需外部写入
    final ResponseHandler2 callback;
    // 请求id需外部写入
    final String requestId;
    final PaymentManager owner;
    final String authTokenType;

    PaymentAccountCallback(PaymentManager owner,
                           String requestId,
                           ResponseHandler2 callback,
                           Activity activity,
                           String authTokenType,
                           Bundle options) {
        this.owner = owner;
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
        this.authTokenType = authTokenType;
        this.options = options;
    }

    /**
     * 获得账户后发起支付请求，结果经ResultCallback转发给回调。
     */
    @Override
    public void onAccount(Account account) {
        // The ResultCallback carries the same requestId, so the eventual result or error reaches
        // the handler tagged like the original request.
        ResultCallback rc = new ResultCallback(owner, "thd", this.requestId, this.callback);
        owner.requestPayment(this.activity, account, this.authTokenType, options, rc);
    }

    @Override
    public void onError(int code, String msg) {
        // An empty Bundle is passed rather than null, which matches the shape of the error reports
        // made by ResultCallback.
        this.callback.onResponse(this.requestId, code, msg, new Bundle());
    }
}
