/*
 * Adapts the platform AccountManager to the AccountManagerWrapper interface by forwarding each of
 * its three calls unchanged to an AccountManager obtained once from the given Context. Callers can
 * then depend on the wrapper rather than on the platform class.
 */
package miui.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * AccountManagerFacade与AccountManager进行粘合
 *
 */
class AccountManagerFacade implements AccountManagerWrapper {

    /**
     * Looked up once in the constructor and reused by every forwarded call.
     */
    private AccountManager accountManager;

    public AccountManagerFacade(Context context) {
        accountManager = AccountManager.get(context);
    }

    @Override
    public Account[] getAccountsByType(String accountType) {
        // 由AccountManager进行实现
        return accountManager.getAccountsByType(accountType);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Returns the platform's future directly; the callback and handler are passed through, so
        // results arrive exactly as AccountManager delivers them.
        return accountManager.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }
}
