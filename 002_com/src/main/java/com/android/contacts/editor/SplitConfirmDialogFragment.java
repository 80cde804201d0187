/*
 * Builds the dialog that confirms splitting a contact. The ok label is paired with a listener that
 * calls back into the target fragment, and the cancel label gets no listener.
 */
package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class SplitConfirmDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        ixtavex.android.app.v builder = new ixtavex.android.app.v(getActivity());
        builder.iQ(com.miui.selterix.R.string.splitConfirmation_title);
        builder.iT(android.R.attr.alertDialogIcon);
        builder.a(android.R.string.ok, new SplitConfirmClickListener(this));
        builder.b(android.R.string.cancel, null);
        builder.dt(false);
        return builder.ado();
    }
}
