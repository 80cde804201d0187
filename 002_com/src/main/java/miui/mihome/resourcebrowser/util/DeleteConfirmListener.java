/*
 * Dialog button handler that, on any button, has the action mode callback's handler delete its
 * selected resources in the background.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ResourceActionModeCallback owner;

    DeleteConfirmListener(final ResourceActionModeCallback owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.owner.owner.deleteSelectedAsync();
    }
}
