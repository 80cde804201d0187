/*
 * Turns the result of an account-manager flow into an AccountCallback outcome. On success it hands
 * the first "com.xiaomi" account to onAccount; otherwise it calls onError with a numeric code and
 * a message. Subclasses supply both onAccount and onError.
 */
package miui.net;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

abstract class LoginCallback implements AccountManagerCallback<Bundle>, AccountCallback
{
    final PaymentManager owner;
    
    LoginCallback(final PaymentManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(final AccountManagerFuture<Bundle> accountManagerFuture) {
        // A future that is not done is ignored, so neither onAccount nor onError fires for it.
        if(accountManagerFuture.isDone()) {
            try {
                final Bundle bundle = accountManagerFuture.getResult();
                // A null bundle counts as an authentication failure, code 5.
                if(bundle == null) {
                    Log.d("PaymentManager", "login failed : authentication failed");
                    this.onError(5, "authentication failed");
                    return;
                }
                // The bundle's contents are not read; the account is looked up again through the
                // account helper, and when several exist the first one is used.
                final Account[] accountsByType = this.owner.accountHelper.getAccountsByType("com.xiaomi");
                // Finding no account after a non-null result is also reported as code 5.
                if(accountsByType.length == 0) {
                    Log.d("PaymentManager", "login failed : authentication failed");
                    this.onError(5, "authentication failed");
                }
                else {
                    this.onAccount(accountsByType[0]);
                }
            }
            catch (OperationCanceledException ex2) {
                // Codes used here: 4 for a user cancel, 5 for authenticator failure or a missing
                // account, and 3 for an I/O failure.
                Log.d("PaymentManager", "login failed : user canceled " + ex2);
                this.onError(4, ex2.getMessage());
            }
            catch (AuthenticatorException ex3) {
                Log.d("PaymentManager", "login failed : authenticator exception " + ex3);
                this.onError(5, ex3.getMessage());
            }
            catch (IOException ex) {
                Log.d("PaymentManager", "login failed : io exception " + ex);
                this.onError(3, ex.getMessage());
            }
        }
    }
}
