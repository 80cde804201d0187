/*
 * Declares the account operations the payment code relies on: adding an account, listing accounts
 * of one type, and requesting an auth token.
 */
package miui.net;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface AccountManagerWrapper
{
    /**
     * Parameters follow the order of the platform AccountManager.addAccount: account type, token
     * type, required features, options, activity, callback and handler.
     */
    AccountManagerFuture<Bundle> addAccount(final String p0, final String p1, final String[] p2, final Bundle p3, final Activity p4, final AccountManagerCallback<Bundle> p5, final Handler p6);
    
    Account[] getAccountsByType(final String p0);
    
    AccountManagerFuture<Bundle> getAuthToken(final Account p0, final String p1, final Bundle p2, final boolean p3, final AccountManagerCallback<Bundle> p4, final Handler p5);
}
