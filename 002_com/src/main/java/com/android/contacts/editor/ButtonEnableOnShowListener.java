/*
 * Once the group name dialog is shown, enables its positive button only when the name field holds
 * non-blank text. It also installs a GroupNameConfirmListener as that button's click handler.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;
import android.widget.Button;

class ButtonEnableOnShowListener implements DialogInterface.OnShowListener {
    final GroupEditor fragment;

    ButtonEnableOnShowListener(GroupEditor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ixtavex.android.app.s ad = (ixtavex.android.app.s) dialog;
        Button button = ad.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(!this.fragment.groupNameEdit.getText().toString().trim().isEmpty());
        button.setOnClickListener(new GroupNameConfirmListener(this, ad));
    }
}
