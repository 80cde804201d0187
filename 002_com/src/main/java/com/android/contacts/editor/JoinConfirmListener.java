package com.android.contacts.editor;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * Joins the suggested contact ("contactUri" of the arguments) into the edited one. The target
 * fragment must be a ContactEditorFragment.
 */
class JoinConfirmListener implements DialogInterface.OnClickListener {
    final AggregationJoinDialogFragment fragment;

    JoinConfirmListener(AggregationJoinDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ContactEditorFragment) fragment.getTargetFragment()).joinSuggestedContact(
                (Uri) fragment.getArguments().getParcelable("contactUri"));
    }
}
