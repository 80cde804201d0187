package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.account.login.LoginManager;

class SubmitCommentDialogListener implements DialogInterface.OnClickListener {
    final AppCommentsActivity activity;

    SubmitCommentDialogListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button starts sign-in, since which is not checked; the result goes to
        // commentCallback.
        LoginManager.getInstance().login(activity, activity.commentCallback);
    }
}
