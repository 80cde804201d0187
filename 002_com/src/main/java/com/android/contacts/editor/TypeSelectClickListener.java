/*
 * Applies the type picked from the type list to the presenter's field, then closes the dialog if
 * there is one.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

class TypeSelectClickListener implements DialogInterface.OnClickListener {
    final KindEditorPresenter presenter;

    TypeSelectClickListener(KindEditorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For nickname, SIP address and website kinds, the pick is ignored and the dialog is only
        // dismissed.
        if (!"vnd.android.cursor.item/nickname".equals(this.presenter.kind.mimeType) && !"vnd.android.cursor.item/sip_address".equals(this.presenter.kind.mimeType) && !"vnd.android.cursor.item/website".equals(this.presenter.kind.mimeType)) {
            this.presenter.selectType(which);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
