package miui.net;

import android.accounts.Account;

/** Gets the Xiaomi account that a payment runs under, or the error code why there is none. */
interface AccountCallback {
    void onAccount(Account account);

    void onError(int code, String msg);
}
