/*
 * Acts on a choice from the list of addable field kinds. The chosen section normally gets a new
 * item, but the phonetic name kind is instead made visible on the raw contact editor.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

import java.util.ArrayList;

class KindSelectClickListener implements DialogInterface.OnClickListener {
    final RawContactEditorView view;
    final ArrayList views;

    KindSelectClickListener(RawContactEditorView view, ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KindSectionView view = (KindSectionView) this.views.get(which);
        // The "#phoneticName" kind adds no item; it sets the flag and refreshes the phonetic name
        // visibility instead.
        if ("#phoneticName".equals(view.getKind().mimeType)) {
            this.view.phoneticNameAdded = true;
            this.view.updatePhoneticNameVisibility();
            return;
        }
        view.addItem(true);
    }
}
