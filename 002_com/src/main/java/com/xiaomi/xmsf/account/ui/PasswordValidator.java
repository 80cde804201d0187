/*
 * Checks the owning form panel's password and confirmation fields and reports the outcome in a
 * Bundle. The checks run in order: empty, then AccountHelper.isValidPassword, then equality with
 * the confirmation, so only the first failure is flagged. The failing field gets an error message
 * and the focus.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;

import java.util.concurrent.Callable;

class PasswordValidator implements Callable<Bundle> {
    final LoginFormPanel owner;

    PasswordValidator(LoginFormPanel loginFormPanel) {
        this.owner = loginFormPanel;
    }

    @Override
    public Bundle call() {
        // Result codes: 2 for a problem with the password itself, 1 when the confirmation differs,
        // and -1 when valid, with the password also stored under data.
        Bundle bundle = new Bundle();
        String password = this.owner.passwordInput.getText().toString();
        String confirmation = this.owner.confirmInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            // setError and requestFocus touch views, so call() must run on the thread that owns
            // them.
            this.owner.passwordInput.setError(this.owner.getString(R.string.micloud_error_empty_pwd));
            this.owner.passwordInput.requestFocus();
            bundle.putInt("result", 2);
        } else if (!AccountHelper.isValidPassword(password)) {
            this.owner.passwordInput.setError(this.owner.getString(R.string.micloud_error_illegal_pwd));
            this.owner.passwordInput.requestFocus();
            bundle.putInt("result", 2);
        } else if (password.equals(confirmation)) {
            bundle.putInt("result", -1);
            bundle.putString("data", password);
        } else {
            this.owner.confirmInput.setError(this.owner.getString(R.string.micloud_password_error_inconsistent));
            this.owner.confirmInput.requestFocus();
            bundle.putInt("result", 1);
        }
        return bundle;
    }
}
