/*
 * Forwards each account-change notice from the system account manager to LoginManager.syncAccount
 * and ignores the passed accounts.
 */
package miui.mihome.resourcebrowser;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

class AccountsChangeListener implements OnAccountsUpdateListener {
    final LoginManager mLoginManager;

    AccountsChangeListener(LoginManager loginmanager) {
        this.mLoginManager = loginmanager;
    }

    @Override
    public void onAccountsUpdated(Account[] account) {
        this.mLoginManager.syncAccount();
    }
}
