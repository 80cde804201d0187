package normerio.miui.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Plain stand-in for the platform's payment client (a billing service, not rebuilt here): it
 * takes no payment, so every order is answered unpaid through the listener's onFailed.
 */
public class PaymentManager {
    /** The error code of an order that no payment service took. */
    private static final int ERROR_CODE_EXCEPTION = 1;

    /** The answer to one order. */
    public interface PaymentListener {
        void onSuccess(String paymentId, Bundle extra);

        void onFailed(String paymentId, int errorCode, String errorMessage, Bundle extra);
    }

    private PaymentManager() {
    }

    public static PaymentManager get(Context context) {
        return new PaymentManager();
    }

    /** Answers at once that the order stays unpaid. */
    public void payForOrder(Activity activity, String paymentId, String order, Bundle extra,
            PaymentListener listener) {
        if (listener != null) {
            listener.onFailed(paymentId, ERROR_CODE_EXCEPTION, "no payment service", null);
        }
    }

    /** Takes no recharge: there is no payment service. */
    public void recharge(Activity activity, String rechargeId, String serviceId, String verify) {
    }

    /** Answers at once that no balance can be read. */
    public void getMiliBalance(Activity activity, String paymentId, String serviceId, String verify,
            PaymentListener listener) {
        payForOrder(activity, paymentId, null, null, listener);
    }

    /** The payment service's own screens are not here: these open nothing. */
    public void gotoMiliCenter(Activity activity) {
    }

    public void gotoRechargeRecord(Activity activity, String serviceId, String verify) {
    }

    public void gotoPayRecord(Activity activity, String serviceId, String verify) {
    }
}
