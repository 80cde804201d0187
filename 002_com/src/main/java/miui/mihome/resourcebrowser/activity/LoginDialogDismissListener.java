/*
 * Clears the fragment's reference to its login dialog once that dialog is dismissed, so the
 * fragment does not hold on to a closed dialog.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    final OnlineResourceDetailFragment fragment;

    LoginDialogDismissListener(OnlineResourceDetailFragment onlineResourceDetailFragment) {
        this.fragment = onlineResourceDetailFragment;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.mLoginDialog = null;
    }
}
