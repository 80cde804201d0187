package com.android.contacts.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ixtavex.android.app.AlertDialog;

/** Each change of the custom nickname field enables or disables the dialog's OK. */
class NickNameEditActivity$4 implements TextWatcher {
    final NickNameEditActivity this$0;
    private final AlertDialog mDialog;
    private final EditText mEditText;

    NickNameEditActivity$4(NickNameEditActivity activity, AlertDialog dialog, EditText editText) {
        this$0 = activity;
        mDialog = dialog;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this$0.updateCustomDialogOkButtonState(mDialog, mEditText);
    }
}
