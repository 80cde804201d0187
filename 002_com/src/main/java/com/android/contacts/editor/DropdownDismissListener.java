/*
 * When the account drop-down closes, puts the downward indicator back as the right-hand drawable
 * of the editor's account name view. The other three drawable slots are cleared.
 */
package com.android.contacts.editor;

import android.widget.PopupWindow;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final AccountSelectorController editor;

    DropdownDismissListener(AccountSelectorController editor) {
        this.editor = editor;
    }

    @Override
    public void onDismiss() {
        this.editor.fragment.mAccountNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.miui.selterix.R.drawable.dropdown_indicator_down, 0);
    }
}
