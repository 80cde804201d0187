/*
 * Login callback for the app detail bottom bar. A successful login goes straight on to toggle the
 * app's favorite state, so the user's original tap is completed.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.account.login.LoginCallback;

class BottomBarLoginCallback implements LoginCallback {
    final AppDetailBottomBar bar;

    BottomBarLoginCallback(AppDetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onLoginSuccess(String userId, String sessionId, String sessionKey) {
        this.bar.toggleFavorite();
    }

    @Override
    public void onLoginError(int reason) {
        // Only reason 5 shows the not-activated toast; every other failure returns silently.
        switch (reason) {
            case 5:
                ToastUtils.show(R.string.market_account_not_activated, Toast.LENGTH_SHORT);
                return;
            default:
                return;
        }
    }
}
