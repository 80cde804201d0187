/*
 * Async task that sends a payment request for a fixed account and token type to the payment
 * service when its work runs. The response object from AuthFuture receives the outcome.
 */
package miui.net;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

class AuthTokenTask extends AuthFuture {
    final PaymentManager owner;
    final Bundle options;
    final Account account;
    final String authTokenType;

    // 构造器
    AuthTokenTask(PaymentManager owner, Activity activity, Callback<Bundle> callback, Bundle options, Account account, String authTokenType) {
        super(owner, activity, callback);
        this.owner = owner;
        this.options = options;
        this.account = account;
        this.authTokenType = authTokenType;
    }

    @Override
    protected void doWork() throws RemoteException {
        IPaymentManagerService pms = getService();
        // A fresh Bundle is built and the caller's options are copied into it, so a null options
        // argument still yields an empty, non-null Bundle for the service.
        Bundle options = new Bundle();
        if (this.options != null) {
            options.putAll(this.options);
        }
        pms.requestPayment(getResponse(), this.account, this.authTokenType, options);
    }
}
