/*
 * Purchase button handler with three outcomes. Quantity 0 buys the pack at once. Otherwise a
 * dialog shows a message formatted with the quantity, and its OK button, which leads to
 * purchasePack, is added only when limit is positive.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

import ixtavex.android.app.AlertDialog;

class PurchaseButtonListener implements android.view.View.OnClickListener {
    final OnlineResourceListFragment host;
    /**
     * Only its sign matters here: a positive value allows confirming the purchase.
     */
    final int limit;
    final int quantity;

    PurchaseButtonListener(OnlineResourceListFragment onlineresourcelistfragment, int i, int j) {
        host = onlineresourcelistfragment;
        quantity = i;
        limit = j;
    }

    public void onClick(View view) {
        // Zero skips any dialog, and a nonzero quantity with limit 0 or less leaves only Cancel.
        if (quantity == 0) {
            host.purchasePack();
        } else if (limit > 0) {
            (new ixtavex.android.app.AlertDialog.Builder(host.mActivity)).setMessage(host.getString(2131493951, quantity)).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new PurchaseClickListener(this)).show();
        } else {
            (new ixtavex.android.app.AlertDialog.Builder(host.mActivity)).setMessage(host.getString(2131493952, quantity)).setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
