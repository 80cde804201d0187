package android.c;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.os.Bundle;

/**
 * Stand-in for the device framework's account listener that miui.account.extra hands account
 * changes to: a after an account was added, b before one is removed, and the plain account list
 * on every change.
 */
public interface a_2 extends OnAccountsUpdateListener {
    void a(Account account, int userId, Bundle extras);

    void b(Account account, int userId, Bundle extras);
}
