package normerio.miui.net;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;

/**
 * Tells whether the system side of the Xiaomi account (an authenticator of the account type that
 * another package, the system's account service, registers) can be used, so that
 * XmsfPaymentManager may hand orders to the system payment adapter.
 */
public class XmsfAccountManager {
    private static final String ACCOUNT_TYPE = "com.xiaomi";

    private final Context mContext;

    private XmsfAccountManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static XmsfAccountManager get(Context context) {
        return new XmsfAccountManager(context);
    }

    /** True when a package other than this one registers the Xiaomi account authenticator. */
    public boolean canUseSystem() {
        AuthenticatorDescription[] types = AccountManager.get(mContext).getAuthenticatorTypes();
        if (types == null) {
            return false;
        }
        for (AuthenticatorDescription type : types) {
            if (ACCOUNT_TYPE.equals(type.type) && !mContext.getPackageName().equals(type.packageName)) {
                return true;
            }
        }
        return false;
    }
}
