package android.account;

import android.accounts.Account;
import android.os.Bundle;

/**
 * Hears of the accounts that ExtraAccountManager watches: the whole list after a change, and one
 * account before and after it changes (observers that need only the list leave those two alone).
 */
public interface AccountsObserver {
    void onAccountsUpdated(Account[] accounts);

    default void onAccountChanging(Account account, int type, Bundle extras) {
    }

    default void onAccountChanged(Account account, int type, Bundle extras) {
    }
}
