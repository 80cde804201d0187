/*
 * Hands a whole account array to an AccountsObserver's onAccountsUpdated when run. It uses the
 * same thread check and SQLException logging as the single-account update task.
 */
package miui.account.extra;

import android.accounts.Account;
import android.account.AccountsObserver;
import android.database.SQLException;
import android.util.Log;

class AccountsChangedTask implements Runnable {
  final ExtraAccountManager manager;
  final AccountsObserver callback;
  final Account[] accountsCopy;

  AccountsChangedTask(final ExtraAccountManager manager,
      final AccountsObserver callback, final Account[] accounts) {
    this.manager = manager;
    this.callback = callback;
    // The array is stored as given and no copy is made here, so the caller decides whether the
    // observer shares it.
    this.accountsCopy = accounts;
  }

  @Override
  public void run() {
    if (ExtraAccountManager.isIncorrectThread()) {
      throw new RuntimeException("fatal error, icorrect thread");
    }

    try {
      callback.onAccountsUpdated(accountsCopy);
    } catch (SQLException e) {
      Log.e("ExtraAccountManager", "Can't update accounts", e);
    }
  }
}
