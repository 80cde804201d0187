/*
 * On each click, copies the checkbox's checked state into the owning DeleteMessagesListener as its
 * include-locked choice.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final DeleteMessagesListener owner;
    final CheckBox checkBox;

    CheckBoxClickListener(DeleteMessagesListener deleteMessagesListener, CheckBox checkBox) {
        this.owner = deleteMessagesListener;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        this.owner.setIncludeLocked(this.checkBox.isChecked());
    }
}
