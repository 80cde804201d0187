package com.android.contacts.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/** OK of the custom nickname dialog: every contact's row gets the nickname typed. */
class NickNameEditActivity$2 implements DialogInterface.OnClickListener {
    final NickNameEditActivity this$0;
    private final EditText mEditText;

    NickNameEditActivity$2(NickNameEditActivity activity, EditText editText) {
        this$0 = activity;
        mEditText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this$0.mAdapter.setCustomNickname(mEditText.getText().toString().trim());
    }
}
