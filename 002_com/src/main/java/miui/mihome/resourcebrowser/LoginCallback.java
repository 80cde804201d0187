/*
 * Runs when the add-account flow started by LoginManager.login ends: it resyncs the account and
 * tells the listener whether login worked.
 */
package miui.mihome.resourcebrowser;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

class LoginCallback implements AccountManagerCallback<Bundle> {
    final LoginManager mLoginManager;
    final LoginListener mLoginListener;

    LoginCallback(LoginManager loginmanager, LoginListener loginlistener) {
        this.mLoginManager = loginmanager;
        this.mLoginListener = loginlistener;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> result) {
        // An unfinished future does nothing, so the listener hears no result.
        if (result.isDone()) {
            this.mLoginManager.syncAccount();
            // The resync happens even when there is no listener.
            if (this.mLoginListener == null) {
                return;
            }
            if (this.mLoginManager.isLoggedIn()) {
                this.mLoginListener.loginSuccess();
                return;
            }
            // With no usable account, an existing "com.xiaomi.unactivated" account marks the
            // failure as unactivated; otherwise it is a generic failure.
            Account[] accounts = this.mLoginManager.mAccountManager.getAccountsByType("com.xiaomi.unactivated");
            if (accounts == null || accounts.length <= 0) {
                this.mLoginListener.loginFail(LoginManager.LoginError.ERROR_LOGIN_OTHER);
            } else {
                this.mLoginListener.loginFail(LoginManager.LoginError.ERROR_LOGIN_UNACTIVATED);
            }
        }
    }
}
