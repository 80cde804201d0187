/*
 * Asks the user to confirm a delete from the detail screen: a click shows a dialog on the owning
 * fragment's detail activity, where cancel only closes the dialog and OK hands control to a
 * DeleteClickListener built around this listener.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

import ixtavex.android.app.AlertDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final ResourceInfoFragment owner;

    DeleteConfirmListener(ResourceInfoFragment param) {
        this.owner = param;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.owner.mDetailActivity).setTitle(2131493683)
                .setIconAttribute(android.R.attr.alertDialogIcon).setMessage(2131493666)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DeleteClickListener(this))
                .show();
    }
}
