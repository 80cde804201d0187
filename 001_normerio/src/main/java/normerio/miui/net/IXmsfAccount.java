/*
 * Account operations whose signatures match the android.accounts.AccountManager methods of the
 * same names: listing accounts, checking features, getting and invalidating auth tokens, adding,
 * confirming, updating and removing accounts, and registering update listeners. The asynchronous
 * methods return an AccountManagerFuture and take an optional callback plus the Handler it is
 * delivered on. gotoAccountSetting is the one method with no AccountManager counterpart and takes
 * only the Activity to start from.
 */
package normerio.miui.net;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;

public interface IXmsfAccount {
    AccountManagerFuture<Account[]> getAccountsByTypeAndFeatures(
            final String type, final String[] features,
            AccountManagerCallback<Account[]> callback, Handler handler);

    Account[] getAccountsByType(String type);

    Account[] getAccounts();

    AccountManagerFuture<Boolean> hasFeatures(final Account account,
            final String[] features,
            AccountManagerCallback<Boolean> callback,
            Handler handler);

    /**
     * This overload takes an Activity, while the next one takes a notifyAuthFailure flag in its
     * place; the two differ only in that parameter.
     */
    AccountManagerFuture<Bundle> getAuthToken(
            final Account account,
            final String authTokenType,
            final Bundle options, final Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> getAuthToken(
            final Account account,
            final String authTokenType,
            final Bundle options,
            final boolean notifyAuthFailure,
            AccountManagerCallback<Bundle> callback, Handler handler);

    /**
     * Unlike getAuthToken, this takes an account type and a feature list rather than an Account,
     * with separate option bundles for adding an account and for the token request.
     */
    AccountManagerFuture<Bundle> getAuthTokenByFeatures(
            final String accountType,
            final String authTokenType,
            final String[] features,
            final Activity activity,
            final Bundle addAccountOptions,
            final Bundle getAuthTokenOptions,
            AccountManagerCallback<Bundle> callback, Handler handler);

    /**
     * Unlike the future-returning variants, this returns the token string directly and surfaces
     * cancellation, I/O and authenticator failures as the declared checked exceptions.
     */
    String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure)
                throws OperationCanceledException, IOException, AuthenticatorException;

    void invalidateAuthToken(final String accountType, final String authToken);

    AuthenticatorDescription[] getAuthenticatorTypes();

    AccountManagerFuture<Bundle> addAccount(final String accountType,
            final String authTokenType, final String[] requiredFeatures,
            final Bundle addAccountOptions,
            final Activity activity, AccountManagerCallback<Bundle> callback,
            Handler handler);

    AccountManagerFuture<Bundle> confirmCredentials(final Account account,
            final Bundle options,
            final Activity activity,
            final AccountManagerCallback<Bundle> callback,
            final Handler handler);

    AccountManagerFuture<Bundle> updateCredentials(final Account account,
            final String authTokenType,
            final Bundle options, final Activity activity,
            final AccountManagerCallback<Bundle> callback,
            final Handler handler);

    AccountManagerFuture<Bundle> editProperties(
            final String accountType, final Activity activity,
            final AccountManagerCallback<Bundle> callback, final Handler handler);

    /**
     * Like hasFeatures, this yields a Boolean future rather than the Bundle future used by the
     * other account operations.
     */
    AccountManagerFuture<Boolean> removeAccount(final Account account,
            AccountManagerCallback<Boolean> callback, Handler handler);

    void clearPassword(Account account);

    void addOnAccountsUpdatedListener(final OnAccountsUpdateListener listener,
            Handler handler, final boolean updateImmediately);

    void removeOnAccountsUpdatedListener(final OnAccountsUpdateListener listener);

    void gotoAccountSetting(Activity activity);
}
