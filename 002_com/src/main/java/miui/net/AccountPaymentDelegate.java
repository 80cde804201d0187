/*
 * Implements PaymentService by forwarding each pay call to a PaymentManager obtained for the
 * context. The caller's PaymentCallback is wrapped in a CallbackAdapter so that PaymentManager's
 * ResponseHandler2 results reach it.
 */
package miui.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

class AccountPaymentDelegate implements PaymentService
{
    private PaymentManager paymentManager;
    
    public AccountPaymentDelegate(final Context context) {
        this.paymentManager = PaymentManager.getInstance(context);
    }
    
    @Override
    public void pay(final Activity activity, final String s, final String s2, final Bundle bundle, final PaymentCallback paymentCallback) {
        this.paymentManager.pay(activity, s, s2, bundle, new CallbackAdapter(this, paymentCallback));
    }
}
