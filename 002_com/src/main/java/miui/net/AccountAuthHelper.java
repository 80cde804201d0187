package miui.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The payment route through xmsf: the order goes to xmsf's payment service through
 * PaymentManager, and the answer comes back to the PaymentCallback through ResponseForwarder.
 */
class AccountAuthHelper implements PaymentService {
    private final PaymentManager paymentManager;

    AccountAuthHelper(Context context) {
        this.paymentManager = PaymentManager.getInstance(context);
    }

    @Override
    public void pay(Activity activity, String productId, String orderId, Bundle extras, PaymentCallback callback) {
        paymentManager.pay(activity, productId, orderId, extras, new ResponseForwarder(this, callback));
    }
}
