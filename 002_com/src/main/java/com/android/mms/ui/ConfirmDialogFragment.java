/*
 * Builds a dialog through the v builder from the mx_enable string and a warning string. Each of
 * the two buttons is added only when setPositiveButton or setNegativeButton has stored something
 * for it. Those setters must run before the dialog is created, because onCreateDialog reads the
 * fields at that moment.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ixtavex.android.app.v;
import com.miui.selterix.R;
import normerio.miui.net.CloudManager;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * A button counts as unset only when its resource is 0 and its listener is null, so setting
     * either one adds the button, even with resource 0.
     */
    private DialogInterface.OnClickListener negativeListener;
    private int negativeButtonRes;
    private DialogInterface.OnClickListener positiveListener;
    private int positiveButtonRes;

    public void setPositiveButton(int titleRes, DialogInterface.OnClickListener listener) {
        this.positiveButtonRes = titleRes;
        this.positiveListener = listener;
    }

    public void setNegativeButton(int titleRes, DialogInterface.OnClickListener listener) {
        this.negativeButtonRes = titleRes;
        this.negativeListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        v builder = new v(activity);
        builder.iQ(R.string.mx_enable);
        // The message resource depends on whether the SIM is one that MX supports.
        int warningRes = CloudManager.isSimSupported(activity) ? R.string.mx_warning_notice : R.string.mx_int_warning_notice;
        builder.iR(warningRes);
        if (this.positiveButtonRes != 0 || this.positiveListener != null) {
            builder.a(this.positiveButtonRes, this.positiveListener);
        }
        if (this.negativeButtonRes != 0 || this.negativeListener != null) {
            builder.b(this.negativeButtonRes, this.negativeListener);
        }
        return builder.ado();
    }
}
