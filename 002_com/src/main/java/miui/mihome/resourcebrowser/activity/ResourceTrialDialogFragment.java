/*
 * Builds a non-cancelable alert about the resource held by the trial dialog activity, with its
 * title inserted into the message, and a positive and a negative button whose listeners are built
 * around this fragment. setActivity must be called before the dialog is created, since
 * onCreateDialog reads that activity.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ixtavex.android.app.AlertDialog;

public class ResourceTrialDialogFragment extends DialogFragment {
    ResourceTrialDialogActivity activity;

    public void setActivity(ResourceTrialDialogActivity resourceTrialDialogActivity) {
        this.activity = resourceTrialDialogActivity;
    }

    @Override // android.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String str;
        // Back and outside taps cannot dismiss it, so one of the two buttons must be used.
        setCancelable(false);
        if (this.activity.mResource != null) {
            str = this.activity.mResource.getTitle();
        } else {
            // A missing resource puts an empty title into the message rather than failing.
            str = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131493945).setMessage(getString(2131493946, new Object[]{str})).setPositiveButton(2131493948, new EndTrialPurchaseListener(this)).setNegativeButton(2131493947, new FinishTrialListener(this));
        return builder.create();
    }
}
