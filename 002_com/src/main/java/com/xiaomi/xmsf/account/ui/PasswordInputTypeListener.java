/*
 * Applies the input type that matches the show-password box's current state to both password
 * fields, without toggling the box. It keeps each field's cursor at the end of its text.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

class PasswordInputTypeListener implements View.OnClickListener {
    final LoginFormPanel owner;

    PasswordInputTypeListener(LoginFormPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        int inputType = AccountHelper.getCheckBoxFlags(owner.showPasswordCheckBox);
        owner.passwordEdit.setInputType(inputType);
        owner.passwordEdit.setSelection(owner.passwordEdit.getText().length());
        owner.confirmPasswordEdit.setInputType(inputType);
        owner.confirmPasswordEdit.setSelection(owner.confirmPasswordEdit.getText().length());
    }
}
