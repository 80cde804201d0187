/*
 * Handles clicks on the container around the show-password box. It flips the box's checked state
 * itself, then gives both password fields the input type that matches it.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

class PasswordToggleListener implements View.OnClickListener {
    final RegPasswordFragment fragment;

    PasswordToggleListener(RegPasswordFragment regPasswordFragment) {
        fragment = regPasswordFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showPasswordBox.setChecked(!fragment.showPasswordBox.isChecked());
        int type = XiaomiAccountHelper.getCheckBoxFlags(fragment.showPasswordBox);
        fragment.mPasswordView.setInputType(type);
        // After each field's input type changes, the cursor is put back at the end of its text.
        fragment.mPasswordView.setSelection(fragment.mPasswordView.getText().length());
        fragment.confirmPasswordView.setInputType(type);
        fragment.confirmPasswordView.setSelection(fragment.confirmPasswordView.getText().length());
    }
}
