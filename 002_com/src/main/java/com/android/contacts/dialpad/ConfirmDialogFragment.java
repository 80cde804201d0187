package com.android.contacts.dialpad;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ixtavex.android.app.v;

/**
 * Dialog with an optional title and message taken from resource ids, and one OK button that
 * dismisses it.
 */
public class ConfirmDialogFragment extends DialogFragment {
    private int titleResId;
    private int messageResId;
    
    /**
     * Factory method for creating a simple confirmation dialog with just a
     * message.
     * 
     * @param messageResId
     *            the resource id for the message text.
     */
    public static ConfirmDialogFragment newInstanceWithMessage(int messageResId) {
        // A title id of 0 means no title is shown.
        return newInstance(0, messageResId);
    }

    /**
     * Factory method for creating a confirmation dialog with a title and
     * message.
     * 
     * @param titleResId
     *            the resource id for the title.
     * @param messageResId
     *            the resource id for the message text.
     */
    public static ConfirmDialogFragment newInstance(int titleResId, int messageResId) {
        ConfirmDialogFragment df = new ConfirmDialogFragment();

        Bundle args = new Bundle();

        // Ids travel in the arguments bundle so they survive fragment re-creation. These keys must
        // match the ones read in onCreate.
        args.putInt("argTitleResId", titleResId);
        args.putInt("argMessageResId", messageResId);

        df.setArguments(args);

        return df;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleResId = getArguments().getInt("argTitleResId");
        this.messageResId = getArguments().getInt("argMessageResId");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        v alertDialog = new v(getActivity());

        // Resource id 0 is never valid on Android, so it stands for "not set".
        if (titleResId != 0) {
            alertDialog.iQ(titleResId);
        }

        if (messageResId != 0) {
            alertDialog.iR(messageResId);
        }

        alertDialog.a(android.R.string.ok, new DismissClickListener(this));

        return alertDialog.ado();
    }
}
