package com.android.contacts.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import ixtavex.android.app.AlertDialog;

/** When the custom nickname dialog shows, its OK follows the field (disabled while empty). */
class NickNameEditActivity$3 implements DialogInterface.OnShowListener {
    final NickNameEditActivity this$0;
    private final AlertDialog mDialog;
    private final EditText mEditText;

    NickNameEditActivity$3(NickNameEditActivity activity, AlertDialog dialog, EditText editText) {
        this$0 = activity;
        mDialog = dialog;
        mEditText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this$0.updateCustomDialogOkButtonState(mDialog, mEditText);
    }
}
