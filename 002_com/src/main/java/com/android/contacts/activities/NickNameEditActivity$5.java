package com.android.contacts.activities;

import android.content.DialogInterface;

import com.android.contacts.editor.NickNameEditListAdapter$NicknameType;

/** The auto nickname chooser: 0 restores each contact's nickname, 1 sets the automatic ones, 2 asks for one. */
class NickNameEditActivity$5 implements DialogInterface.OnClickListener {
    final NickNameEditActivity this$0;

    NickNameEditActivity$5(NickNameEditActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this$0.mAdapter.setNicknameType(NickNameEditListAdapter$NicknameType.Restore);
        } else if (which == 1) {
            this$0.mAdapter.setNicknameType(NickNameEditListAdapter$NicknameType.Auto);
        } else if (which == 2) {
            this$0.showDialog(1);
        }
    }
}
