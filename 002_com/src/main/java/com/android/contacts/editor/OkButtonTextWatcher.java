/*
 * Keeps the group name dialog's positive button enabled only while the typed text contains some
 * non-whitespace character.
 */
package com.android.contacts.editor;

import android.text.Editable;
import android.text.TextWatcher;

class OkButtonTextWatcher implements TextWatcher {
    final ixtavex.android.app.s dialog;
    final GroupEditor fragment;

    OkButtonTextWatcher(GroupEditor fragment, ixtavex.android.app.s dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so a name of only spaces, for example "   ", has length 0 and
        // disables the button.
        boolean enabled = s.toString().trim().length() > 0;
        this.dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
    }
}
