/*
 * Forwards a click on any dialog button to onDeleteEventPerformed on the owner held by the given
 * DeleteConfirmListener; which button was pressed is ignored.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final DeleteConfirmListener listener;

    DeleteClickListener(DeleteConfirmListener deleteconfirmlistener) {
        listener = deleteconfirmlistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        listener.owner.onDeleteEventPerformed();
    }
}
