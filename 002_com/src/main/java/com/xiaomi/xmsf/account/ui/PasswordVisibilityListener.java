/*
 * Handles clicks on the show-password box itself. The box has already toggled its own state by the
 * time this runs, so unlike the container handler it only reads that state and gives both password
 * fields the matching input type.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

class PasswordVisibilityListener implements View.OnClickListener {
    final RegPasswordFragment fragment;

    PasswordVisibilityListener(RegPasswordFragment regPasswordFragment) {
        fragment = regPasswordFragment;
    }

    @Override
    public void onClick(View view) {
        int flags = XiaomiAccountHelper.getCheckBoxFlags(fragment.showPasswordBox);
        fragment.mPasswordView.setInputType(flags);
        fragment.mPasswordView.setSelection(fragment.mPasswordView.getText().length());
        fragment.confirmPasswordView.setInputType(flags);
        fragment.confirmPasswordView.setSelection(fragment.confirmPasswordView.getText().length());
    }
}
