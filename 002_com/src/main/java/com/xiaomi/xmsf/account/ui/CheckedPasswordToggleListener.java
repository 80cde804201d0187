/*
 * Flips the show-password check box on a click of the attached view, then applies the matching
 * input type to both password fields. It also moves each field's cursor to the end of its text.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

class CheckedPasswordToggleListener implements View.OnClickListener {

    final LoginFormPanel owner;

    CheckedPasswordToggleListener(LoginFormPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        // The box is toggled first so getCheckBoxFlags reads the new state.
        owner.showPasswordCheckBox.setChecked(!owner.showPasswordCheckBox.isChecked());
        int inputType = AccountHelper.getCheckBoxFlags(owner.showPasswordCheckBox);
        owner.passwordEdit.setInputType(inputType);
        owner.passwordEdit.setSelection(owner.passwordEdit.getText().length());
        owner.confirmPasswordEdit.setInputType(inputType);
        owner.confirmPasswordEdit.setSelection(owner.confirmPasswordEdit.getText().length());
    }
}
