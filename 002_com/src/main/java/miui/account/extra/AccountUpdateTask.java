package miui.account.extra;

import android.accounts.Account;
import android.c.a_2;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;

/**
 * Applies one account change to the callback: a when add is set, b otherwise.
 */
class AccountUpdateTask implements Runnable {
  final ExtraAccountManager manager;
  final boolean add;
  final a_2 callback;
  final Account account;
  final int userId;
  final Bundle extras;

  AccountUpdateTask(final ExtraAccountManager manager, final boolean add,
      final a_2 callback, Account account, int userId, Bundle extras) {
    this.manager = manager;
    this.add = add;
    this.callback = callback;
    this.account = account;
    this.userId = userId;
    this.extras = extras;
  }

  @Override
  public void run() {
    // Throws unless run on a thread that isIncorrectThread accepts.
    if (ExtraAccountManager.isIncorrectThread()) {
      throw new RuntimeException("fatal error, icorrect thread");
    }

    // A failing database update is only logged and never rethrown.
    try {
      if (add) {
        callback.a(account, userId, extras);
      } else {
        callback.b(account, userId, extras);
      }
    } catch (SQLException e) {
      Log.e("ExtraAccountManager", "Can't update accounts", e);
    }
  }
}
