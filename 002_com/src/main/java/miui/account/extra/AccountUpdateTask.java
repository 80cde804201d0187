/*
 * Delivers a single account change, with its user id and extras, to an AccountsObserver when run.
 * It throws instead of calling the observer when ExtraAccountManager.isIncorrectThread() returns
 * true, and it logs an SQLException from the observer rather than passing it on.
 */
package miui.account.extra;

import android.accounts.Account;
import android.account.AccountsObserver;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;

/**
 * Applies one account change to the callback: onAccountChanged (after it was added) when add is
 * set, onAccountChanging (before it is removed) otherwise.
 */
class AccountUpdateTask implements Runnable {
  final ExtraAccountManager manager;
  final boolean add;
  final AccountsObserver callback;
  final Account account;
  final int userId;
  final Bundle extras;

  AccountUpdateTask(final ExtraAccountManager manager, final boolean add,
      final AccountsObserver callback, Account account, int userId, Bundle extras) {
    this.manager = manager;
    this.add = add;
    this.callback = callback;
    this.account = account;
    this.userId = userId;
    this.extras = extras;
  }

  @Override
  public void run() {
    // The task throws here rather than logging, so a run on the wrong thread stops before the
    // observer is touched.
    if (ExtraAccountManager.isIncorrectThread()) {
      throw new RuntimeException("fatal error, icorrect thread");
    }

    try {
      if (add) {
        callback.onAccountChanged(account, userId, extras);
      } else {
        callback.onAccountChanging(account, userId, extras);
      }
    } catch (SQLException e) {
      // Only SQLException is caught, so any other exception from the callback still escapes run.
      Log.e("ExtraAccountManager", "Can't update accounts", e);
    }
  }
}
