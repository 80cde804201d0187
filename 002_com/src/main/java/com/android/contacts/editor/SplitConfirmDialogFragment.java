package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks before splitting. Confirming calls onSplitConfirmed on the target fragment, which must
 * implement SplitConfirmTarget.
 */
public class SplitConfirmDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        ixtavex.android.app.v builder = new ixtavex.android.app.v(getActivity());
        builder.iQ(com.miui.selterix.R.string.splitConfirmation_title);
        builder.iT(16843605);
        builder.a(17039370, new SplitConfirmClickListener(this));
        builder.b(17039360, null);
        builder.dt(false);
        return builder.ado();
    }
}
