package miui.provider.yellowpage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Tells the registered AccountChangeListeners whether the Xiaomi account is now there or gone
 * when the accounts change.
 */
class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AccountHelper.accountListeners == null) {
            return;
        }
        boolean hasAccount = AccountHelper.hasAccount(context);
        for (AccountChangeListener listener : new ArrayList<AccountChangeListener>(AccountHelper.accountListeners)) {
            if (hasAccount) {
                listener.onAccountAdded();
            } else {
                listener.onAccountRemoved();
            }
        }
    }
}
