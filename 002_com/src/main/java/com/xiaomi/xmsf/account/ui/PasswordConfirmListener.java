/*
 * Positive button handler for the SMS registration dialog; it reads the "password" argument from
 * the fragment and passes it to verifyPassword.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final RegisterSmsFragment fragment;

    PasswordConfirmListener(RegisterSmsFragment registerSmsFragment) {
        fragment = registerSmsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.verifyPassword(fragment.getArguments().getString("password"));
    }
}
