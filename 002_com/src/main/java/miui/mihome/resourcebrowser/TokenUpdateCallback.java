/*
 * Receives the result of LoginManager's background token request and stores the parsed token on
 * it.
 */
package miui.mihome.resourcebrowser;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import normerio.miui.net.ExtendedAuthToken;

class TokenUpdateCallback implements AccountManagerCallback<Bundle> {
    final LoginManager mLoginManager;

    TokenUpdateCallback(LoginManager loginmanager) {
        this.mLoginManager = loginmanager;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // Only a finished future is read, so the 30-second wait in getResult does not block. A
        // failure leaves the previous token in place, and the log line still reports whether a
        // token exists.
        if (future.isDone()) {
            try {
                this.mLoginManager.mServiceToken = ExtendedAuthToken.parse(future.getResult(30000, TimeUnit.MILLISECONDS).getString("authtoken"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            Log.i("Theme-SelteRix", "loginManager: asyncUpdateServiceToken, has token: " + (this.mLoginManager.getServiceToken() != null));
        }
    }
}
