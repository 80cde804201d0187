/*
 * Write-comment button handler that routes by login state. Logged-in users go directly to the
 * comment action, logged-out users get the login dialog, and inactive accounts get the activation
 * dialog.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.account.login.LoginManager;

class CommentButtonClickListener implements View.OnClickListener {
    final AppCommentsActivity activity;

    CommentButtonClickListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginManager manager = LoginManager.getInstance();
        if (manager.isLoggedIn()) {
            this.activity.onWriteCommentClicked();
        } else if (manager.isLoggedOut()) {
            this.activity.showLoginDialog();
        } else if (manager.isAccountInactive()) {
            this.activity.showActivateAccountDialog();
        }
    }
}
