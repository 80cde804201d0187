/*
 * Builds an alert dialog that asks whether to edit the suggested contact instead. The yes label is
 * paired with a listener that holds this fragment so it can read the arguments and the target, and
 * the no label gets no listener.
 */
package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class AggregationSuggestionDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ixtavex.android.app.v(getActivity()).iT(android.R.attr.alertDialogIcon).iQ(com.miui.selterix.R.string.aggregation_suggestion_edit_dialog_title).iR(com.miui.selterix.R.string.aggregation_suggestion_edit_dialog_message).a(android.R.string.yes, new AggregationConfirmClickListener(this)).b(android.R.string.no, null).ado();
    }
}
