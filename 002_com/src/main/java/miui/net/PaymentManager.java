/*
 * Entry point for payments and login. Both first make sure a "com.xiaomi" account exists, starting
 * the add-account flow with the "billcenter" token type when none is found. They then pass the
 * account to a callback that carries on the work. pay validates its arguments and uses a
 * PaymentAccountCallback that carries the product, order and response handler; login uses an
 * AccountSelectListener. requestPayment and bindAccount start the service tasks that act on the
 * chosen account.
 */
package miui.net;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.security.InvalidParameterException;

import miui.config.FeatureFlags;

public class PaymentManager {
    final Context mContext;
    final CloudAccountManager accountHelper;
    final Handler mainHandler;

    private PaymentManager(final Context context) {
        // Storing the application context keeps the manager from holding on to an activity; the
        // Handler is bound to the main looper.
        this.mContext = context.getApplicationContext();
        this.accountHelper = CloudAccountManager.getInstance(this.mContext);
        this.mainHandler = new Handler(this.mContext.getMainLooper());
    }

    public static PaymentManager getInstance(final Context context) {
        // Each call builds a new manager; no instance is cached.
        return new PaymentManager(context.getApplicationContext());
    }

    public boolean isFeatureEnabled() {
        return FeatureFlags.ENABLED;
    }

    public void pay(final Activity activity, final String productId, final String orderId, final Bundle productInfo, final ResponseHandler2 resp) {
        // Both checks throw before any account lookup, so an invalid call never starts the
        // add-account flow.
        if (activity == null) {
            throw new InvalidParameterException("activity cannot be null");
        }
        if (TextUtils.isEmpty(orderId)) {
            throw new InvalidParameterException("order cannot be empty");
        }
        this.ensureAccount(activity, new PaymentAccountCallback(this, productId, resp, activity, orderId, productInfo));
    }

    public void login(final Activity activity) {
        this.ensureAccount(activity, new AccountSelectListener(this, activity));
    }

    private void ensureAccount(final Activity activity, final AccountCallback callback) {
        final Account[] accounts = this.accountHelper.getAccountsByType("com.xiaomi");
        // With no account, the callback is handed to a DelegatingAuthListener for the add-account
        // flow. Otherwise it runs at once on the caller's thread with the first account found.
        if (accounts.length == 0) {
            final DelegatingAuthListener delegatingAuthListener = new DelegatingAuthListener(this, callback);
            this.accountHelper.addAccount("com.xiaomi", "billcenter", null, null, activity, delegatingAuthListener, null);
            return;
        }
        callback.onAccount(accounts[0]);
    }

    ResultProvider<Bundle> requestPayment(final Activity activity, final Account account, final String productId, final Bundle productInfo, final Callback<Bundle> callback) {
        return new AuthTokenTask(this, activity, callback, productInfo, account, productId).start();
    }

    final void bindAccount(final Activity activity, final Account account) {
        new BindAccountTask(this, activity, account).start();
    }
}
