package normerio.miui.net;

import android.app.Activity;
import android.os.Bundle;

/**
 * Payment and 米粒 operations. Each method takes an Activity except getMiliBalance's callers...
 * payForOrder and getMiliBalance report through IXmsfPaymentListener, while the others start
 * screens and return nothing.
 */
public interface IXmsfPayment {

    /**
     * Pays for the given order.
     *
     * @param listener is a listener for the payment result, which reports
     *            success or fail and all related information.
     */
    void payForOrder(final Activity activity, final String appId,
             final String orderId, final Bundle mExtraInfo,
            final IXmsfPaymentListener listener);

    /**
     * Get 米粒 Balance.
     */
    void getMiliBalance(final Activity activity, final String appId,
            final String miliKey, final String devKey, IXmsfPaymentListener paymentCallback);


    /**
     * Start 米粒 Recharge activity.
     */
    void recharge(final Activity activity, final String appId,
            final String appKey, final String denomination);

    /**
     * Start 米粒 charge record activity.
     */
    void gotoRechargeRecord(final Activity activity, final String appId,
            final String appKey);


    /**
     * Start 米粒 Payment record activity.
     */
    void gotoPayRecord(final Activity activity, final String appId,
            final String appKey);


    /**
     * Start 米粒 user's main page activity.
     */
    void gotoMiliCenter(final Activity activity);
}
