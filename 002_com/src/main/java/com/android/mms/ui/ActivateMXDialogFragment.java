/*
 * Builds an alert dialog with a fixed title and a message picked by whether CloudManager reports
 * the host activity's SIM as supported. Callers set optional positive and negative buttons through
 * the setters, and onCreateDialog reads those stored values when it builds the dialog.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ixtavex.android.app.AlertDialog;

import normerio.miui.net.CloudManager;

public class ActivateMXDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener mNegativeClickListener;
    private int mNegativeTextId;
    private DialogInterface.OnClickListener mPositiveClickListener;
    private int mPositiveTextId;

    /**
     * Call this before the dialog is created, because the text id and listener are only read when
     * onCreateDialog runs.
     */
    public void setPositiveClickListener(int textId, DialogInterface.OnClickListener listener) {
        this.mPositiveTextId = textId;
        this.mPositiveClickListener = listener;
    }

    public void setNegativeClickListener(int textId, DialogInterface.OnClickListener listener) {
        this.mNegativeTextId = textId;
        this.mNegativeClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity host = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        // The message depends on whether the SIM supports activation.
        builder.setTitle(2131494823).setMessage(
                CloudManager.isSimSupported(host) ? 2131494826
                        : 2131494827);
        // The button is left out only when the text id is zero and the listener is null, which are
        // the field defaults; setting either one still adds the button.
        if (!(this.mPositiveTextId == 0 && this.mPositiveClickListener == null)) {
            builder.setPositiveButton(this.mPositiveTextId, this.mPositiveClickListener);
        }
        if (!(this.mNegativeTextId == 0 && this.mNegativeClickListener == null)) {
            builder.setNegativeButton(this.mNegativeTextId, this.mNegativeClickListener);
        }
        return builder.create();
    }
}
