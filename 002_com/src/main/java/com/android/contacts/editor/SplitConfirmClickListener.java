/*
 * On confirmation, calls onSplitConfirmed on the dialog's target fragment. The target must
 * implement SplitConfirmTarget, otherwise the cast throws ClassCastException.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

class SplitConfirmClickListener implements DialogInterface.OnClickListener {
    final SplitConfirmDialogFragment fragment;

    SplitConfirmClickListener(SplitConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SplitConfirmTarget) this.fragment.getTargetFragment()).onSplitConfirmed();
    }
}
