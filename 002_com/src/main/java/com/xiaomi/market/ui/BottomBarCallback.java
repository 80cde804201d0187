/*
 * Login callback for the app detail bottom bar: a successful login toggles the favorite state, and
 * error code 5 shows a short account-manager error toast.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.account.login.LoginCallback;

class BottomBarCallback implements LoginCallback {

    final AppDetailBottomBar bottomBar;

    BottomBarCallback(AppDetailBottomBar owner) {
        bottomBar = owner;
    }

    @Override
    public void onLoginSuccess(String userId, String sessionId, String sessionKey) {
        bottomBar.toggleFavorite();
    }

    @Override
    public void onLoginError(int result) {
        // Every other error code is ignored without a message.
        switch (result) {
            case 5:
                ToastUtils.showToast(R.string.login_alert_account_manager_error, Toast.LENGTH_SHORT);
                break;
        }
    }
}
