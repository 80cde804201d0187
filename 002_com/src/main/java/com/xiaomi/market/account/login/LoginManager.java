package com.xiaomi.market.account.login;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Xiaomi account sign-in service that the market logs in through. No account
 * service is reachable here, so no one is ever signed in: login() answers its callback with
 * ERROR_NO_ACCOUNT, the account values are null (signed requests then fail with AUTH_ERROR) and
 * the auth mode is 0 (no signing) and the login state is 3 (not signed in). Listeners are kept and told of a logout.
 */
public class LoginManager {
    public static final int ERROR_NO_ACCOUNT = 1;
    /** Login states: 1 signed in, 2 account error, 3 not signed in. */
    public static final int STATE_NOT_LOGGED_IN = 3;

    private static final LoginManager sInstance = new LoginManager();

    private final CopyOnWriteArrayList<AccountListener> mListeners = new CopyOnWriteArrayList<AccountListener>();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void login(Activity activity, LoginCallback callback) {
        if (callback != null) {
            callback.onLoginError(ERROR_NO_ACCOUNT);
        }
    }

    public void logout() {
        for (AccountListener listener : mListeners) {
            listener.onStateChanged(null, "logout", null);
        }
    }

    public void activateAccount() {
    }

    public void cancelLogin() {
    }

    public void registerListener(AccountListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void unregisterListener(AccountListener listener) {
        mListeners.remove(listener);
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isLoggedOut() {
        return true;
    }

    /** No sign-in is offered at first start or for activation, since there is no account service. */
    public boolean needFirstInstallLogin() {
        return false;
    }

    public boolean needActiveLogin() {
        return false;
    }

    public int getLoginState() {
        return STATE_NOT_LOGGED_IN;
    }

    public boolean isAccountActive() {
        return false;
    }

    public boolean hasAccountError() {
        return false;
    }

    /** No account is signed in, so the user is asked to sign in (activate) first. */
    public boolean isAccountInactive() {
        return true;
    }

    public int getAuthMode() {
        return 0;
    }

    public String getSecurity() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getServiceToken() {
        return null;
    }
}
