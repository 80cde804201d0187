/*
 * Routes payment calls to PaymentManager and adapts its callbacks to IXmsfPaymentListener. The
 * constructor fetches AccountManager and PaymentManager for the given context. payForOrder and
 * getMiliBalance wrap the caller's listener in PaymentListenerWrapper. The recharge and goto calls
 * forward their arguments with no listener. getVersion reads a version string from the manifest
 * meta-data of a fixed package.
 */
package normerio.miui.net;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/* package */ class XmsfSystemPaymentAdapter implements IXmsfPayment {

    /**
     * Package whose application meta-data getVersion reads, under the key on the next line.
     */
    private static final String NEW_PAYMENT_PACKAGE = "com.miui.selterix";
    private static final String META_DATA_KEY_VERSION = "payment_version";
    private AccountManager mAccountManager;
    private PaymentManager mPaymentManager;

    public XmsfSystemPaymentAdapter(Context context) {
        mAccountManager = AccountManager.get(context);
        mPaymentManager = PaymentManager.get(context);
    }

    /**
     * Passes straight through to AccountManager; not part of IXmsfPayment.
     */
    public AuthenticatorDescription[] getAuthenticatorTypes() {
        return mAccountManager.getAuthenticatorTypes();
    }

    @Override
    public void payForOrder(Activity activity, String paymentId, String order, Bundle extra, IXmsfPaymentListener paymentListener) {
        // A fresh wrapper per call, so each request's callbacks reach only the listener given with
        // it.
        mPaymentManager.payForOrder(activity, paymentId, order, extra, new PaymentListenerWrapper(paymentListener));
    }

    @Override
    public void recharge(Activity activity, String rechargeId, String serviceId, String verify) {
        mPaymentManager.recharge(activity, rechargeId, serviceId, verify);
    }

    @Override
    public void getMiliBalance(Activity activity, String paymentId, String serviceId, String verify, IXmsfPaymentListener paymentListener) {
        mPaymentManager.getMiliBalance(activity, paymentId, serviceId, verify, new PaymentListenerWrapper(paymentListener));
    }

    @Override
    public void gotoMiliCenter(Activity activity) {
        mPaymentManager.gotoMiliCenter(activity);
    }

    @Override
    public void gotoRechargeRecord(Activity activity, String serviceId, String verify) {
        mPaymentManager.gotoRechargeRecord(activity, serviceId, verify);
    }

    @Override
    public void gotoPayRecord(Activity activity, String serviceId, String verify) {
        mPaymentManager.gotoPayRecord(activity, serviceId, verify);
    }

    /**
     * Returns the meta-data string when the package is found; when the lookup throws
     * NameNotFoundException it returns an empty string instead.
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(NEW_PAYMENT_PACKAGE, PackageManager.GET_META_DATA);
            version = appInfo.metaData.getString(META_DATA_KEY_VERSION);
        } catch (PackageManager.NameNotFoundException e) {
            if (TextUtils.isEmpty(version)) version = "";
        }
        return version;
    }



    /**
     * Non-static inner adapter between the two listener types; every argument, including the error
     * code, is passed on unchanged.
     */
    private class PaymentListenerWrapper implements PaymentManager.PaymentListener {
        private IXmsfPaymentListener mWrapper;
        public PaymentListenerWrapper(IXmsfPaymentListener wrapper) {
            mWrapper = wrapper;
        }

        public void onSuccess(String paymentId, Bundle result) {
            mWrapper.onSuccess(paymentId, result);
        }

        public void onFailed(String paymentId, int errorCode, String errorMsg, Bundle originalResult) {
            mWrapper.onFailed(paymentId, errorCode, errorMsg, originalResult);
        }
    }
}
