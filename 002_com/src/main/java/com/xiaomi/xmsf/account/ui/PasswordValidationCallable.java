/*
 * Checks the registration password fields and returns the outcome as a Bundle: a failure marks the
 * offending field with an error, focuses it and sets an int code, and success carries the password
 * itself.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

import java.util.concurrent.Callable;

class PasswordValidationCallable implements Callable<Bundle> {
    private final RegPasswordFragment fragment;
    
    PasswordValidationCallable(RegPasswordFragment regPasswordFragment) {
        fragment = regPasswordFragment;
    }

    @Override
    public Bundle call() {
        boolean cancel = false;
        View focusView = null;
        Bundle resultBundle = new Bundle();
        String password = fragment.mPasswordView.getText().toString();
        String rePassword = fragment.confirmPasswordView.getText().toString();
        // Checks run in the order empty, valid, matching, so only the first failure is reported;
        // empty and invalid both give result 2, and a mismatch gives 1.
        if (TextUtils.isEmpty(password)) {
            fragment.mPasswordView.setError(fragment.getString(2131496463));
            focusView = fragment.mPasswordView;
            cancel = true;
            resultBundle.putInt("result", 2);
        } else if(!XiaomiAccountHelper.isValidPassword(password)) {
            fragment.mPasswordView.setError(fragment.getString(2131496464));
            focusView = fragment.mPasswordView;
            cancel = true;
            resultBundle.putInt("result", 2);
        } else if(!password.equals(rePassword)){
            fragment.confirmPasswordView.setError(fragment.getString(2131496473));
            focusView = fragment.confirmPasswordView;
            cancel = true;
            resultBundle.putInt("result", 1);
        }
        // focusView is set in every branch that sets cancel, so it is non-null here.
        if(cancel){
            focusView.requestFocus();
        } else {
            // Success yields result -1 with the password under "data"; the confirm field's text is
            // not returned.
            resultBundle.putInt("result", -1);
            resultBundle.putString("data", password);
        }
        return resultBundle;
    }
}
