/*
 * Loads the first device account of one type, fetches its auth token and parses it into a
 * CredentialPair, caching account and pair for 30 seconds in static volatile fields. getAccount
 * reloads under a class-wide lock when forced or expired; getCachedAccount and getSecurityToken go
 * through it, so they may block on a token request. getLoginState reads the cached pair and
 * account data without loading, and addAccount starts sign-in with a callback.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.net.CloudManager;
import miui.net.CredentialPair;

public class AccountUtils {

    private static final long CACHE_TIME = 30 * 1000;
    
    /**
     * Starts at 0, so the first call always loads; only a successful load moves it.
     */
    private static volatile long cacheTime;
    private static volatile Pair<Account, CredentialPair> cachedAccount;
    
    private static boolean isCacheValid() {
        return (System.currentTimeMillis() - cacheTime) < CACHE_TIME;
    }
    
    public static Pair<Account, CredentialPair> getCachedAccount() {
        return getAccount(false);
    }
    
    public static Pair<Account, CredentialPair> getAccount(boolean force) {
        if (force || !isCacheValid()) {
            // Rechecked inside the lock so threads that waited do not reload after another thread
            // already did. A failed load stores null but keeps the old time, so the next call
            // retries; a pair loaded at time t is reused until t plus 30 seconds.
            synchronized (AccountLock.class) {
                if (force || !isCacheValid()) {
                    cachedAccount = loadAccount();
                    if (cachedAccount != null) {
                        cacheTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return cachedAccount;
    }

    @SuppressWarnings("deprecation")
    private static Pair<Account, CredentialPair> loadAccount() {
        CloudManager manager = CloudManager.getInstance(ResourceBrowser.getInstance().getApplicationContext());
        Account[] accounts = manager.getAccountsByType("com.xiaomi");
        if ((accounts != null) && (accounts.length > 0)) {
            try {
                AccountManagerFuture<Bundle> future = manager.getAuthToken(accounts[0], AccountConstants.AUTH_TOKEN_TYPE, null, false, null, null);
                Bundle bundle = future.getResult();
                String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                CredentialPair credential = CredentialPair.parse(authToken);
                if ((credential != null) && (credential.channel != null) && (credential.security != null)) {
                    return new Pair<Account, CredentialPair>(accounts[0], credential);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static String getSecurityToken() {
        Pair<Account, CredentialPair> account = getCachedAccount();
        if (account != null) {
            CredentialPair credential = account.second;
            return credential.security;
        }
        return null;
    }

    /**
     * A cached pair means LOGIN even past its 30 seconds, since the field is read directly.
     * Otherwise an activated account gives LOGIN_NOT_TOKEN; a missing flag parses as false, giving
     * UNACTIVE, as does an account of the second type; no account gives LOGOUT.
     */
    public static LoginState getLoginState(Context context) {
        LoginState state;
        if (cachedAccount != null) {
            state = LoginState.LOGIN;
        } else {
            Account[] accounts = CloudManager.getInstance(context).getAccountsByType("com.xiaomi");
            if ((accounts != null) && (accounts.length > 0)) {
                AccountManager accountManager = AccountManager.get(context);
                String activatedFlag = accountManager.getUserData(accounts[0], "extra_account_activated");
                if (Boolean.parseBoolean(activatedFlag)) {
                    state = LoginState.LOGIN_NOT_TOKEN;
                } else {
                    state = LoginState.UNACTIVE;
                }
            } else {
                accounts = CloudManager.getInstance(context).getAccountsByType("com.xiaomi.unactivated");
                if ((accounts != null) && (accounts.length > 0)) {
                    state = LoginState.UNACTIVE;
                } else {
                    state = LoginState.LOGOUT;
                }
            }
        }
        return state;
    }

    public static void addAccount(Activity activity, AccountCallback callback) {
        final CloudManager manager = CloudManager.getInstance(activity);
        AddAccountCallback accountCallback = new AddAccountCallback(activity, callback);
        manager.addAccount("com.xiaomi", AccountConstants.AUTH_TOKEN_TYPE, null, null, activity, accountCallback, null);
    }

    public enum LoginState {
        LOGIN, LOGIN_NOT_TOKEN, LOGOUT, UNACTIVE
    }

}
