/*
 * Checks the password field when it loses focus and marks it with an inline error; gaining focus
 * does nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegPasswordFragment fragment;

    PasswordFocusListener(RegPasswordFragment regPasswordFragment) {
        fragment = regPasswordFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String password = fragment.mPasswordView.getText().toString();
            // An empty password gets the empty error. Only a non-empty one is checked against the
            // helper's rule, and a password that passes sets no error here.
            if (TextUtils.isEmpty(password)) {
                fragment.mPasswordView.setError(fragment.getString(R.string.reg_error_password_empty));
            } else if (!XiaomiAccountHelper.isValidPassword(password)) {
                fragment.mPasswordView.setError(fragment.getString(R.string.reg_error_password_short));
            }
        }
    }
}
