/*
 * Flips the show-password checkbox, sets the password field's input type from the new state
 * through AccountHelper.getCheckBoxFlags, then moves the cursor to the end.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

class PasswordVisibilityToggleListener implements View.OnClickListener {
    final LoginInputFragment host;

    PasswordVisibilityToggleListener(LoginInputFragment loginInputFragment) {
        this.host = loginInputFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The checkbox is flipped first so that the flags below read its new state.
        this.host.showPasswordBox.setChecked(!this.host.showPasswordBox.isChecked());
        this.host.passwordInput.setInputType(AccountHelper.getCheckBoxFlags(this.host.showPasswordBox));
        // Puts the cursor after the last character, for example at 8 for an eight-character
        // password.
        this.host.passwordInput.setSelection(this.host.passwordInput.getText().length());
    }
}
