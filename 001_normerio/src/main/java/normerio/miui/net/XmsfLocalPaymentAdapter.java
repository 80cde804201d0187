/*
 * Implements the payment interface by delegating every call to a PaymentManager obtained from the
 * context in the constructor. Calls that report a result, payForOrder and getMiliBalance, wrap the
 * caller's listener in an inner adapter that relays success and failure unchanged. The other calls
 * pass straight through. A static helper reads a version string from the application's manifest
 * meta-data.
 */
package normerio.miui.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

class XmsfLocalPaymentAdapter implements IXmsfPayment {

    /**
     * Meta-data key that getVersion looks up in the application's own manifest.
     */
    private static final String META_DATA_KEY_VERSION = "payment_version";
    /**
     * Assigned only in the constructor, and every interface method forwards to it.
     */
    private PaymentManager mPaymentManager;

    public XmsfLocalPaymentAdapter(Context context) {
        mPaymentManager = PaymentManager.get(context);
    }

    /** {@inheritDoc} */
    @Override
    public void payForOrder(Activity activity, final String paymentId,
            String order, Bundle extra, final IXmsfPaymentListener paymentListener) {
        // PaymentManager expects its own listener type, so the caller's listener is adapted before
        // the call.
        PaymentListenerWrapper twin = new PaymentListenerWrapper(paymentListener);
        mPaymentManager.payForOrder(activity, paymentId, order, extra, twin);
    }

    /** {@inheritDoc} */
    @Override
    public void recharge(Activity activity, String rechargeId,
            String serviceId, String verify) {
        mPaymentManager.recharge(activity, rechargeId, serviceId, verify);
    }

    /** {@inheritDoc} */
    @Override
    public void getMiliBalance(final Activity activity, String paymentId,
            String serviceId, String verify, final IXmsfPaymentListener paymentListener) {
        PaymentListenerWrapper twin = new PaymentListenerWrapper(paymentListener);
        mPaymentManager.getMiliBalance(activity, paymentId, serviceId, verify, twin);
    }

    /** {@inheritDoc} */
    @Override
    public void gotoMiliCenter(Activity activity) {
        mPaymentManager.gotoMiliCenter(activity);
    }

    /** {@inheritDoc} */
    @Override
    public void gotoRechargeRecord(Activity activity,
            String serviceId, String verify) {
        mPaymentManager.gotoRechargeRecord(activity, serviceId, verify);
    }

    /** {@inheritDoc} */
    @Override
    public void gotoPayRecord(Activity activity, String serviceId, String verify) {
        mPaymentManager.gotoPayRecord(activity, serviceId, verify);
    }

    /**
     * Relays both callbacks to the wrapped listener with the same payment id, codes, message and
     * extras.
     */
    private class PaymentListenerWrapper implements PaymentManager.PaymentListener {
        private IXmsfPaymentListener mWrapper;
        public PaymentListenerWrapper(IXmsfPaymentListener wrapper) {
            mWrapper = wrapper;
        }
        @Override
        public void onSuccess(String paymentId, Bundle extra) {
            mWrapper.onSuccess(paymentId, extra);
        }
        @Override
        public void onFailed(String paymentId, int errcode, String errmsg, Bundle extra) {
            mWrapper.onFailed(paymentId, errcode, errmsg, extra);
        }
    }

    /**
     * Looks up the version in this application's own package, because the lookup uses the
     * context's package name.
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and version then stays
            // null.
            if (info.metaData != null) {
                version = info.metaData.getString(META_DATA_KEY_VERSION);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore intentionally
        }
        // Turns a missing key, absent meta-data or an unknown package into "", so callers never
        // receive null.
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        return version;
    }
}
