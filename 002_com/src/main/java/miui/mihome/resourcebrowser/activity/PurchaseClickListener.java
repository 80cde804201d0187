/*
 * OK-button callback of the confirmation dialog built by PurchaseButtonListener; any click calls
 * purchasePack on that listener's host fragment.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

class PurchaseClickListener implements DialogInterface.OnClickListener {
    final PurchaseButtonListener owner;

    PurchaseClickListener(PurchaseButtonListener purchasebuttonlistener) {
        owner = purchasebuttonlistener;
    }

    public void onClick(DialogInterface dialoginterface, int j) {
        owner.host.purchasePack();
    }
}
