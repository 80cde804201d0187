/*
 * Picks one payment back end for the process and forwards every IXmsfPayment call to it. get
 * builds a single shared instance. At construction it records whether the system payment path is
 * usable and whether it is preferred, then selects an adapter in auto mode. setUseAuto,
 * setUseSystem and setUseLocal re-run that selection, creating the system or local adapter on
 * first need and reusing it afterwards. mIsUseSystemPayment follows the chosen adapter, so
 * isUseSystem and getVersion report the back end that the next forwarded call will reach.
 */
package normerio.miui.net;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class XmsfPaymentManager implements IXmsfPayment {
    private static final int FLAG_AUTO = 0;
    private static final int FLAG_SYSTEM = 1;
    private static final int FLAG_LOCAL = 2;

    /**
     * Permission name checked in canUseSystemPayment; system payment is unusable when it is
     * denied.
     */
    public static final String PAYMENT = "com.xiaomi.xmsf.permission.PAYMENT";
    public static final int ERROR_CODE_EXCEPTION = 1;
    public static final int ERROR_CODE_INVALID_PARAMS = 2;
    public static final int ERROR_CODE_NETWORK_ERROR = 3;
    public static final int ERROR_CODE_CANCELED = 4;
    public static final int ERROR_CODE_AUTHENTICATION_ERROR = 5;
    public static final int ERROR_CODE_SERVER_ERROR = 6;
    public static final int ERROR_CODE_DUPLICATE_PURCHASE = 7;
    public static final int ERROR_CODE_USER_ID_MISMATCH = 8;
    public static final int ERROR_CODE_ACCOUNT_FROZEN = 9;
    public static final int ERROR_CODE_ACCOUNT_CHANGED = 10;
    public static final int ERROR_CODE_THIRD_PARTY = 11;
    public static final int ERROR_CODE_CALLER_INVALID = 12;
    public static final int ERROR_CODE_ORDER_ERROR = 13;
    public static final String PAYMENT_KEY_PAYMENT_RESULT = "payment_payment_result";
    public static final String PAYMENT_KEY_QUICK = "payment_quick";
    public static final String PAYMENT_KEY_TRADE_BALANCE = "payment_trade_balance";


    private final Context mContext;
    /**
     * Both flags are computed once in the constructor and never refreshed, so later permission or
     * account changes are not picked up by setUpPaymentAdapter.
     */
    private boolean mCanUseSystemPayment;
    private boolean mPreferSystemPayment;
    /**
     * Kept in step with mXmsfPaymentAdapter by setUpPaymentAdapter; getVersion relies on it to
     * choose which adapter's version to read.
     */
    private boolean mIsUseSystemPayment;
    /**
     * Current delegate, always one of the two cached adapters below; it is set before the
     * constructor returns, so forwarded calls never see it null.
     */
    private IXmsfPayment mXmsfPaymentAdapter;
    private XmsfSystemPaymentAdapter mSystemPaymentAdapter;
    private XmsfLocalPaymentAdapter mLocalPaymentAdapter;


    /**
     * volatile so the unlocked null check in get sees a fully constructed instance.
     */
    private static volatile XmsfPaymentManager sThis;

    private XmsfPaymentManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity. It must be
        // assigned before the next line because canUseSystemPayment reads mContext rather than its
        // argument.
        mContext = context.getApplicationContext();
        mCanUseSystemPayment = canUseSystemPayment(context);
        mPreferSystemPayment = preferSystemPayment(context);
        setUpPaymentAdapter(FLAG_AUTO);
    }

    public boolean canUseSystem() {
        return mCanUseSystemPayment;
    }

    public boolean preferSystem() {
        return mPreferSystemPayment;
    }

    public boolean isUseSystem() {
        return mIsUseSystemPayment;
    }

    public void setUseAuto() {
        setUpPaymentAdapter(FLAG_AUTO);
    }

    public void setUseSystem() {
        setUpPaymentAdapter(FLAG_SYSTEM);
    }

    public void setUseLocal() {
        setUpPaymentAdapter(FLAG_LOCAL);
    }

    private void setUpPaymentAdapter(int flag) {
        boolean useSystem = false;
        switch (flag) {
            case FLAG_AUTO:
                // Auto picks system only when it is both available and preferred; with
                // preferSystemPayment returning false, auto always ends on the local adapter.
                useSystem = mCanUseSystemPayment && mPreferSystemPayment;
                break;
            case FLAG_SYSTEM:
                // An explicit system request still falls back to local when system payment is
                // unavailable, so the caller must check isUseSystem to know which one took effect.
                useSystem = mCanUseSystemPayment;
                break;
            case FLAG_LOCAL:
                useSystem = false;
                break;
            default:
                throw new IllegalArgumentException();
        }
        if (useSystem) {
            // Adapters are built lazily and kept, so switching modes back and forth reuses the
            // same instance instead of creating a new one each time.
            if (mSystemPaymentAdapter == null) {
                mSystemPaymentAdapter = new XmsfSystemPaymentAdapter(mContext);
            }
            mXmsfPaymentAdapter = mSystemPaymentAdapter;
            mIsUseSystemPayment = true;
        } else {
            if (mLocalPaymentAdapter == null) {
                mLocalPaymentAdapter = new XmsfLocalPaymentAdapter(mContext);
            }
            mXmsfPaymentAdapter = mLocalPaymentAdapter;
            mIsUseSystemPayment = false;
        }
    }

    private boolean canUseSystemPayment(Context context) {
        XmsfAccountManager accountManager = XmsfAccountManager.get(mContext);
        // System payment needs the account manager's system path and the PAYMENT permission for
        // the caller or this app.
        boolean accountManagerReady = accountManager.canUseSystem();
        int version = 2;
        return accountManagerReady && (version >= 1) &&
                PackageManager.PERMISSION_DENIED != context.checkCallingOrSelfPermission(PAYMENT);
    }

    private boolean preferSystemPayment(Context context) {
        return false;
    }

    /**
     * Compares dotted versions part by part as integers and returns the first nonzero result. For
     * example, "1.2.10" against "1.2.9" is positive because 10 > 9, where a plain string compare
     * would call it smaller. Anything other than exactly three parts, including an empty string,
     * throws IllegalArgumentException. So does a part that is not a number.
     */
    private int compareVersion(String version1, String version2) {
        String[] _version1 = TextUtils.split(version1, "\\.");
        String[] _version2 = TextUtils.split(version2, "\\.");
        if (_version1.length != 3 || (_version2.length != 3)) {
            throw new IllegalArgumentException();
        }
        for(int i=0; i<3; i++) {
            int cmp;
            try {
                Integer _version1Int = Integer.parseInt(_version1[i]);
                Integer _version2Int = Integer.parseInt(_version2[i]);
                cmp = _version1Int.compareTo(_version2Int);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException();
            }
            if (cmp != 0) return cmp;
        }
        return 0;
    }


    /**
     * Double-checked lazy singleton: the first caller's context creates the instance and later
     * contexts are ignored. A null context throws even when the instance already exists.
     */
    public static XmsfPaymentManager get(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        if (sThis == null) {
            synchronized (AccountManager.class) {
                if (sThis == null) {
                    sThis = new XmsfPaymentManager(context);
                }
            }
        }
        return sThis;
    }

    /**
     * This and the following overrides forward unchanged to whichever adapter was last selected; a
     * setUse call affects only calls made after it.
     */
    @Override
    public void payForOrder(Activity activity, String paymentId, String order, Bundle extra, IXmsfPaymentListener paymentListener) {
        mXmsfPaymentAdapter.payForOrder(activity, paymentId, order, extra, paymentListener);
    }

    @Override
    public void recharge(Activity activity, String rechargeId, String serviceId, String verify) {
        mXmsfPaymentAdapter.recharge(activity, rechargeId, serviceId, verify);
    }

    @Override
    public void getMiliBalance(Activity activity, String paymentId, String serviceId, String verify, IXmsfPaymentListener paymentListener) {
        mXmsfPaymentAdapter.getMiliBalance(activity, paymentId, serviceId, verify, paymentListener);
    }

    @Override
    public void gotoMiliCenter(Activity activity) {
        mXmsfPaymentAdapter.gotoMiliCenter(activity);
    }

    @Override
    public void gotoRechargeRecord(Activity activity, String serviceId, String verify) {
        mXmsfPaymentAdapter.gotoRechargeRecord(activity, serviceId, verify);
    }

    @Override
    public void gotoPayRecord(Activity activity, String serviceId, String verify) {
        mXmsfPaymentAdapter.gotoPayRecord(activity, serviceId, verify);
    }

    /**
     * Uses the passed context for the static lookup, not mContext.
     */
    public String getVersion(Context context) {
        return mIsUseSystemPayment ? XmsfSystemPaymentAdapter.getVersion(context) : XmsfLocalPaymentAdapter.getVersion(context);
    }

}
