/*
 * Handler for a list dialog of firewall actions: it compares the tapped item's text with label
 * strings, ignoring case, and runs the matching FirewallUtils action for the fragment's activity
 * and type.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.content.res.Resources;

import ixtavex.android.app.AlertDialog;

class ItemSelectListener implements DialogInterface.OnClickListener {
    final AntiSpamFragment fragment;
    final Resources resources;

    ItemSelectListener(AntiSpamFragment fragment, Resources resources) {
        this.fragment = fragment;
        this.resources = resources;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Items are matched by their shown text rather than by index, so the dialog's labels must
        // equal these string resources; text that matches none does nothing.
        if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.remove_number_menu_label))) {
            FirewallUtils.removeNumber(this.fragment.mActivity, this.fragment.mType);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.add_number_menu_label))) {
            FirewallUtils.addNumber(this.fragment.mActivity, this.fragment.mType);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.export_to_sdcard_menu_label))) {
            FirewallUtils.exportToSdcard(this.fragment.mActivity, this.fragment.mType);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.clear_log_menu_label))) {
            FirewallUtils.clearLog(this.fragment.mActivity, this.fragment.mType);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.import_from_sdcard_menu_label))) {
            FirewallUtils.importFromSdcard(this.fragment.mActivity, this.fragment.mType);
        } else if (((AlertDialog) dialogInterface).getItemTexts()[i].toString().equalsIgnoreCase(resources.getString(R.string.empty_list_menu_label))) {
            // Emptying the list is not done here: a confirmation dialog is shown, and its confirm
            // button hands off to ClickTaskListener.
            new AlertDialog.Builder(this.fragment.mActivity).setTitle(R.string.selection_menu_clear).setPositiveButton(R.string.clear_all_dialog_confirm, new ClickTaskListener(this)).setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
