/*
 * Focus listener that, when the watched view gains focus, hands focus to the focusTarget view of
 * its DialogCancelListener; losing focus does nothing.
 */
package com.android.contacts.calllog;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final DialogCancelListener dialogCancelListener;

    SearchFocusListener(DialogCancelListener dialogCancelListener) {
        this.dialogCancelListener = dialogCancelListener;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (z) {
            this.dialogCancelListener.focusTarget.requestFocus();
        }
    }
}
