/*
 * Asks the user to confirm leaving the contact editor. showCancelDialog makes the editor the
 * target fragment before showing the dialog, so the click listener built in onCreateDialog can
 * reach it. The cancel label gets no listener.
 */
package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class CancelEditorDialogFragment extends DialogFragment {
    public static void showCancelDialog(ContactEditorFragment fragment) {
        DialogFragment dialog = new CancelEditorDialogFragment();
        dialog.setTargetFragment(fragment, 0);
        // The "cancelEditor" tag names this dialog in the fragment manager.
        dialog.show(fragment.getFragmentManager(), "cancelEditor");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        return new ixtavex.android.app.v(getActivity()).iT(android.R.attr.alertDialogIcon).iQ(com.miui.selterix.R.string.cancel_confirmation_dialog_message).a(android.R.string.ok, new TargetFragmentClickListener(this)).b(android.R.string.cancel, null).ado();
    }
}
