/*
 * When the suggestion dialog is confirmed, tells the dialog's target editor fragment to edit the
 * suggested contact. The contact's Uri is carried in the dialog's arguments under "contactUri".
 */
package com.android.contacts.editor;

import android.content.DialogInterface;
import android.net.Uri;

class AggregationConfirmClickListener implements DialogInterface.OnClickListener {
    final AggregationSuggestionDialogFragment fragment;

    AggregationConfirmClickListener(AggregationSuggestionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ContactEditorFragment) this.fragment.getTargetFragment()).editSuggestedContact((Uri) this.fragment.getArguments().getParcelable("contactUri"));
    }
}
