/*
 * Login callback for the comments screen. A successful login goes straight on to the write-comment
 * action, so the tap that required the login is completed, and a failed login shows a toast only
 * for reason code 5.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.account.login.LoginCallback;

class AppCommentsLoginListener implements LoginCallback {
    final AppCommentsActivity activity;

    AppCommentsLoginListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(String userId, String sessionId, String sessionKey) {
        this.activity.onWriteCommentClicked();
    }

    @Override
    public void onLoginError(int reason) {
        // Any reason other than 5 returns without any feedback to the user.
        switch (reason) {
            case 5:
                ToastUtils.show(R.string.market_comment_upload_account_not_activitied, Toast.LENGTH_SHORT);
                return;
            default:
                return;
        }
    }
}
