/*
 * Wraps the system AccountManager around the one account that ExtraAccountManager.getXiaomiAccount
 * returns. It looks that account up, starts the add-account flow, fetches an auth token parsed
 * into a CredentialPair, and invalidates such a token. Listeners live in a static set. Adding the
 * first one also registers one broadcast receiver on the caller's context for the account-change
 * action. After it invalidates a token, invalidateAuthToken3 notifies every listener in the set.
 * The receiver and the set are process-wide statics, created on first use.
 */
package miui.provider.yellowpage.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import miui.account.extra.ExtraAccountManager;
import miui.net.CredentialPair;

public class AccountHelper {
    /**
     * Created and registered on the first addAccountListener call only; later calls reuse it
     * whatever context they pass.
     */
    private static BroadcastReceiver accountChangeReceiver;
    /**
     * Null until the first listener is added; being a HashSet, adding the same listener twice
     * keeps one entry.
     */
    static Set<AccountChangeListener> accountListeners;

    public static Account getAccount(Context context) {
        return ExtraAccountManager.getXiaomiAccount(context);
    }

    public static boolean hasAccount(Context ctx) {
        Account account = getAccount(ctx);
        return account != null;
    }

    public static void addAccountListener(Context ctx, AccountChangeListener accountChangeListener) {
        if (accountListeners == null) {
            accountListeners = new HashSet();
        }
        accountListeners.add(accountChangeListener);
        if (accountChangeReceiver == null) {
            accountChangeReceiver = new AccountChangeReceiver();
            // Registered on the first caller's context alone, so the receiver is bound to that
            // context.
            ctx.registerReceiver(accountChangeReceiver, new IntentFilter("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED"));
        }
    }

    public static void addAccount2(Activity activity, String authtokenType, Bundle extras) {
        // The callback and handler are null, so the caller gets no result back; because an
        // activity is given, the account manager starts its login screen from that activity.
        AccountManager.get(activity).addAccount("com.xiaomi", authtokenType, null, extras, activity, null, null);
    }

    public static CredentialPair getAuthToken2(Context context, String authtokenType) {
        Account account = ExtraAccountManager.getXiaomiAccount(context);
        CredentialPair credentialPair = null;
        if (account != null) {
            // notifyAuthFailure is true, so when a token needs user action the system may post a
            // notification rather than return a token.
            AccountManagerFuture<Bundle> future = AccountManager.get(context).getAuthToken(account, authtokenType, null, true, null, null);
            String authToken = null;
            try {
                if (future != null) {
                    // getResult blocks until the account manager answers.
                    if (future.getResult() != null) {
                        authToken = ((Bundle) future.getResult()).getString("authtoken");
                        credentialPair = CredentialPair.parse(authToken);
                    } else {
                        YellowPageLogger.debug("Account", "getAuthToken: future getResult is null");
                    }
                } else {
                    YellowPageLogger.debug("Account", "getAuthToken: future is null");
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return credentialPair;
    }

    public static void invalidateAuthToken3(Context context, CredentialPair oAuthTokenCpo) {
        if (oAuthTokenCpo != null) {
            Account account = getAccount(context);
            if (account != null) {
                YellowPageLogger.debug("Account", "Invalid xiaomi account auth token");
                AccountManager accountManager = AccountManager.get(context);
                accountManager.invalidateAuthToken(account.type, oAuthTokenCpo.encode());
                // Listeners are notified only after an actual invalidation; a null pair or a
                // missing account returns without calling them.
                if (!(accountListeners == null || accountListeners.size() <= 0)) {
                    Iterator iterator = accountListeners.iterator();
                    while (iterator.hasNext()) {
                        AccountChangeListener listener = (AccountChangeListener) iterator.next();
                        listener.onAuthTokenInvalidated();
                    }
                }
            }
        }
    }
}
