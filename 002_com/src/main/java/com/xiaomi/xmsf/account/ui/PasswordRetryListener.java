/*
 * On click, resubmits the value stored under the "password" key of the fragment's arguments. If
 * that key is absent, Bundle.getString yields null, and null is what gets submitted.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class PasswordRetryListener implements DialogInterface.OnClickListener {
    final ActivatingDialogFragment fragment;

    PasswordRetryListener(ActivatingDialogFragment activatingDialogFragment) {
        this.fragment = activatingDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.submitPassword(this.fragment.getArguments().getString("password"));
    }
}
