/*
 * Tracks the signed-in "com.xiaomi" account and its theme-market service token in one shared
 * instance. Account changes reach syncAccount through AccountsChangeListener. A changed account
 * clears the old token and asks for a new one in the background, and TokenUpdateCallback writes
 * the result into mServiceToken. login starts the system add-account flow when no account exists,
 * and LoginCallback reports the outcome. The token getters return null until a token has arrived.
 */
package miui.mihome.resourcebrowser;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.util.TextViewUtils;

import normerio.miui.net.ExtendedAuthToken;

public class LoginManager {
    public enum LoginError {
        ERROR_LOGIN_UNACTIVATED, ERROR_LOGIN_OTHER
    }

    private static LoginManager sInstance;
    private Account mAccount;
    AccountManager mAccountManager;
    private OnAccountsUpdateListener mAccountsUpdateListener;
    private final long ACCOUNT_TIMEOUT_MS = 30000;
    private final long REFRESH_INTERVAL_MS = 10000;
    private final long SYNC_TIMEOUT_MS = 30000;
    /**
     * Time of the last background token request; non-forced requests are limited to one every 10
     * seconds from it.
     */
    private long mLastTokenRefreshTime;
    /**
     * Package-private so TokenUpdateCallback can store the parsed token.
     */
    ExtendedAuthToken mServiceToken;

    private LoginManager(Context context) {
        this.mAccountsUpdateListener = new AccountsChangeListener(this);
        this.mAccountManager = AccountManager.get(context);
        // The listener is registered without an immediate call, so the constructor syncs once
        // itself to pick up an existing account.
        this.mAccountManager.addOnAccountsUpdatedListener(this.mAccountsUpdateListener, null, false);
        syncAccount();
    }

    public static LoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginManager(context);
        }
        return sInstance;
    }

    public String getUser() {
        return this.mAccount != null ? this.mAccount.name : null;
    }

    public String getServiceToken() {
        if (this.mServiceToken != null) {
            return this.mServiceToken.authToken;
        }
        return null;
    }

    public String getSecurity() {
        if (this.mServiceToken != null) {
            return this.mServiceToken.security;
        }
        return null;
    }

    private void clearAccount() {
        this.mAccount = null;
        this.mServiceToken = null;
    }

    /**
     * Only the account decides the result. Any token refresh started here is asynchronous and may
     * not have finished on return.
     */
    public boolean isLoggedIn() {
        refreshTokenIfNeeded();
        return getUser() != null;
    }

    public boolean hasValidCredentials() {
        refreshTokenIfNeeded();
        return (getUser() == null || getServiceToken() == null || getSecurity() == null) ? false : true;
    }

    public void login(Activity activity, LoginListener loginListener) {
        if (isLoggedIn()) {
            if (loginListener != null) {
                loginListener.loginSuccess();
            }
        } else {
            this.mAccountManager.addAccount("com.xiaomi", ResourceUrls.THEME_MARKET_PACKAGE, null, null, activity, new LoginCallback(this, loginListener), null);
        }
    }

    private void refreshTokenIfNeeded() {
        if (this.mServiceToken == null) {
            asyncUpdateServiceToken(false);
        }
    }

    final void syncAccount() {
        String str = null;
        Account[] accounts = this.mAccountManager.getAccountsByType("com.xiaomi");
        // Only the first account of the type is used.
        Account newAccount = (accounts == null || accounts.length <= 0) ? null : accounts[0];
        if (newAccount != null) {
            str = newAccount.name;
        }
        // Accounts are compared by name, and an unchanged name keeps the current token. A change
        // clears it and forces a refresh. On logout the new name is null, so the token is cleared
        // and the refresh does nothing.
        if (!TextUtils.equals(str, getUser())) {
            clearAccount();
            this.mAccount = newAccount;
            Log.i("Theme-SelteRix", "loginManager: account has changed, current account: " + getUser());
            asyncUpdateServiceToken(true);
        }
    }

    public void syncUpdateServiceToken() {
        // Blocks for up to 30 seconds waiting for the token, so it must not run on the UI thread.
        // On failure the previous token stays.
        TextViewUtils.checkNotUiThread();
        if (this.mAccount != null) {
            long startTime = System.currentTimeMillis();
            AccountManagerFuture<Bundle> accountManagerFuture = this.mAccountManager.getAuthToken(this.mAccount, ResourceUrls.THEME_MARKET_PACKAGE, null, false, null, null);
            try {
                this.mServiceToken = ExtendedAuthToken.parse(accountManagerFuture.getResult(30000, TimeUnit.MILLISECONDS).getString("authtoken"));
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.i("Theme-SelteRix", "loginManager: syncUpdateServiceToken catch a exception");
            }
            Log.i("Theme-SelteRix", "loginManager: syncUpdateServiceToken, has token: " + (getServiceToken() != null) + "     use time: " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void asyncUpdateServiceToken(boolean force) {
        // Example: a non-forced call 4 s after the last request is skipped, while one 12 s after
        // goes through. Because the time starts at 0, the first non-forced call passes.
        if (this.mAccount != null && (force || System.currentTimeMillis() - this.mLastTokenRefreshTime > 10000)) {
            this.mLastTokenRefreshTime = System.currentTimeMillis();
            this.mAccountManager.getAuthToken(this.mAccount, ResourceUrls.THEME_MARKET_PACKAGE, null, false, new TokenUpdateCallback(this), null);
        }
    }
}
