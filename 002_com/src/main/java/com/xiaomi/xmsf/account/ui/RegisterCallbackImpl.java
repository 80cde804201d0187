/*
 * Passes registration results on to the activity. Success prepares the result, sets RESULT_OK and
 * finishes; an error code goes to showRegisterError unchanged.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;

class RegisterCallbackImpl implements ResultCallback {
    final RegisterAccountActivity activity;

    RegisterCallbackImpl(RegisterAccountActivity regActivity) {
        activity = regActivity;
    }

    @Override
    public void onSuccess() {
        activity.prepareResult();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int error) {
        activity.showRegisterError(error);
    }
}
