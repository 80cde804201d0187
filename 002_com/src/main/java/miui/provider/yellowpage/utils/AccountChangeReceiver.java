package miui.provider.yellowpage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Tells the registered AccountChangeListeners that the Xiaomi account is being added or removed,
 * as the accounts' pre-change broadcast says (its update type: 1 removed, 2 added; others are
 * ignored), as normerio's XiaomiAccount does: at that broadcast the account is not changed yet.
 */
class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("extra_update_type", -1);
        if (AccountHelper.accountListeners == null || (type != 1 && type != 2)) {
            return;
        }
        for (AccountChangeListener listener : new ArrayList<AccountChangeListener>(AccountHelper.accountListeners)) {
            if (type == 2) {
                listener.onAccountAdded();
            } else {
                listener.onAccountRemoved();
            }
        }
    }
}
