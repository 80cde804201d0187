/*
 * Refreshes the owner fragment's sync state whenever the dialog it is attached to is dismissed,
 * whichever button or cancel caused the dismissal.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class ActivateDismissListener2 implements DialogInterface.OnDismissListener {
    final SimActivateCheckListener owner;

    ActivateDismissListener2(SimActivateCheckListener simActivateCheckListener) {
        this.owner = simActivateCheckListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.fragment.refreshSyncState();
    }
}
