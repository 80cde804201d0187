/*
 * Handles the result of a login started from the favorites fragment. A successful login reloads
 * the favorites, and error code 5 shows a short not-activated toast.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.account.login.LoginCallback;

class AccountCallback implements LoginCallback {
    final FavoriteListFragment fragment;

    AccountCallback(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.xiaomi.market.account.login.LoginCallback
    public void onLoginSuccess(String userId, String sessionId, String sessionKey) {
        // A successful login reloads the favorites. The sessionId and sessionKey arguments are not used
        // here.
        fragment.loadFavorites();
    }

    @Override // com.xiaomi.market.account.login.LoginCallback
    public void onLoginError(int errorCode) {
        // Only code 5 maps to a message; every other error code returns without any feedback to
        // the user.
        switch (errorCode) {
            case 5:
                ToastUtils.show(R.string.market_account_not_activated, Toast.LENGTH_SHORT);
                return;
            default:
                return;
        }
    }
}
