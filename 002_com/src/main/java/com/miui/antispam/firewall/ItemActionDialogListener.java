/*
 * Handles a click in a number's action list by comparing the clicked item's text,
 * case-insensitively, with string resources instead of relying on the index, so item order does
 * not matter. The four report items pass the number straight to a FirewallUtils report method.
 * Remove opens a confirmation wired to ConfirmDeleteListener, but only for SMS target 1001. The
 * two add items open a confirmation wired to ConfirmActionListener, titled for calls when
 * queryTarget is 1000 and for SMS otherwise. Text that matches no resource does nothing.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.content.res.Resources;

import ixtavex.android.app.AlertDialog;

class ItemActionDialogListener implements DialogInterface.OnClickListener {
    final FirewallLogFragment owner;

    ItemActionDialogListener(FirewallLogFragment firewallLogFragment) {
        this.owner = firewallLogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The number is taken from the fragment's current entry at click time.
        String number = this.owner.currentEntry.number;
        Resources resources = this.owner.getResources();
        // The cast requires the dialog to be this library's AlertDialog, and i indexes its item
        // texts.
        if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.block_privacy))) {
            FirewallUtils.reportPrivacy(this.owner.mActivity, number);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.block_oversell))) {
            FirewallUtils.reportOversell(this.owner.mActivity, number);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.block_swindle))) {
            FirewallUtils.reportSwindle(this.owner.mActivity, number);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.block_lottery))) {
            FirewallUtils.reportLottery(this.owner.mActivity, number);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.remove_from_blacklist))) {
            // With queryTarget 1000 the remove item does nothing.
            if (this.owner.queryTarget == 1001) {
                new AlertDialog.Builder(this.owner.mActivity).setTitle(R.string.remove_from_blacklist_confirm).setPositiveButton(R.string.confirm_remove, new ConfirmDeleteListener(this, number)).setNegativeButton(android.R.string.cancel, null).show();
            }
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.add_from_blacklist))
                || ((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.add_from_blocked))) {
            // Any target other than 1000, 1001 included, gets the SMS title, and the same id goes
            // to the listener along with the number.
            int titleId = this.owner.queryTarget == 1000 ? R.string.delete_call_confirm : R.string.delete_sms_confirm;
            new AlertDialog.Builder(this.owner.mActivity).setTitle(titleId).setPositiveButton(R.string.yes, new ConfirmActionListener(this, titleId, number)).setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
