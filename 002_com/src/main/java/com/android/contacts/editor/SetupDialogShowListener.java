/*
 * Forwards the label dialog's show event to the presenter. It passes the dialog and edit text
 * captured at construction, not the DialogInterface that onShow receives.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

import ixtavex.android.widget.EditText;

class SetupDialogShowListener implements DialogInterface.OnShowListener {
    final ixtavex.android.app.s dialog;
    final EditText editText;
    final KindEditorPresenter presenter;

    SetupDialogShowListener(KindEditorPresenter presenter, ixtavex.android.app.s dialog, EditText editText) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.presenter.onLabelDialogShown(this.dialog, this.editText);
    }
}
