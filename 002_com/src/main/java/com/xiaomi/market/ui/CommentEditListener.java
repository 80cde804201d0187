/*
 * Login callback for writing a comment. A successful sign-in goes straight back to the activity's
 * onWriteCommentClicked. A login error shows the sign-in-cancelled toast only for result code 5;
 * every other code is ignored without feedback.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.account.login.LoginCallback;

class CommentEditListener implements LoginCallback {
    final AppCommentsActivity activity;

    CommentEditListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(String userId, String sessionId, String sessionKey) {
        activity.onWriteCommentClicked();
    }

    @Override
    public void onLoginError(int result) {
        switch (result) {
        case 5:
            ToastUtils.showToast(
                    R.string.sign_in_cancelled, Toast.LENGTH_SHORT);
            break;

        default:
            break;
        }
    }
}
