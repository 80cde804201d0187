/*
 * Dialog OK handler that starts a login from the comments activity. It passes the activity's own
 * comment callback so that callback receives the outcome of the login.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class CommentLoginDialogOkListener implements DialogInterface.OnClickListener {
    final AppCommentsActivity activity;

    CommentLoginDialogOkListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        LoginManager.getInstance().login(this.activity, this.activity.commentCallback);
    }
}
