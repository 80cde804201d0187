/*
 * Checks the password field when it loses focus; gaining focus does nothing. An empty value gets
 * the empty-password error, and a non-empty value that AccountHelper.isValidPassword rejects gets
 * the illegal-password error. A valid value leaves any earlier error as it was.
 */
package com.xiaomi.xmsf.account.ui;

import android.text.TextUtils;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;

class PasswordFocusValidator implements View.OnFocusChangeListener {
    final LoginFormPanel fragment;

    PasswordFocusValidator(LoginFormPanel loginFormPanel) {
        this.fragment = loginFormPanel;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String text = this.fragment.passwordEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                this.fragment.passwordEdit.setError(this.fragment.getString(R.string.micloud_error_empty_pwd));
            } else if (!AccountHelper.isValidPassword(text)) {
                this.fragment.passwordEdit.setError(this.fragment.getString(R.string.micloud_error_illegal_pwd));
            }
        }
    }
}
