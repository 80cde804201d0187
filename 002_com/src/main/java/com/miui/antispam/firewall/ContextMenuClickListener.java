/*
 * Handles a choice in the blacklist context-menu dialog by comparing the clicked item's label,
 * ignoring case, with menu string resources. It then runs the matching BlacklistHelper action on
 * the fragment's selectedNumber. Items are matched by label, not by index, so the menu may hold
 * any subset of these entries in any order. Removal goes through a second confirmation dialog,
 * whose positive button gets a RemoveBlacklistConfirmListener holding this listener.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.content.res.Resources;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;

import com.miui.selterix.R;

class ContextMenuClickListener implements DialogInterface.OnClickListener {
    final BlackListFragment fragment;
    final Resources resources;

    ContextMenuClickListener(BlackListFragment fragment, Resources resources) {
        this.fragment = fragment;
        this.resources = resources;
    }
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be a BusyDialog, because the cast is needed to read its list items. A
        // label that matches none of these strings does nothing.
        if (((BusyDialog) dialog).getListItems()[which].toString().equalsIgnoreCase(resources.getString(R.string.menu_bl_call_log))) {
            BlacklistHelper.viewBlockedCalls(fragment.mActivity, fragment.selectedNumber);
        } else if (((BusyDialog) dialog).getListItems()[which].toString().equalsIgnoreCase(resources.getString(R.string.menu_bl_sms_log))) {
            BlacklistHelper.viewBlockedSms(fragment.mActivity, fragment.selectedNumber);
        } else if (((BusyDialog) dialog).getListItems()[which].toString().equalsIgnoreCase(resources.getString(R.string.menu_bl_call))) {
            BlacklistHelper.callNumber(fragment.mActivity, fragment.selectedNumber);
        } else if (((BusyDialog) dialog).getListItems()[which].toString().equalsIgnoreCase(resources.getString(R.string.menu_sms))) {
            BlacklistHelper.sendSms(fragment.mActivity, fragment.selectedNumber);
        } else if (((BusyDialog) dialog).getListItems()[which].toString().equalsIgnoreCase(resources.getString(R.string.menu_mark))) {
            BlacklistHelper.markNumber(fragment.mActivity, fragment.selectedNumber);
        } else if (((BusyDialog) dialog).getListItems()[which].toString().equalsIgnoreCase(resources.getString(R.string.menu_bl_remove))) {
            (new AlertDialogBuilder(fragment.mActivity))
                    .setTitle(R.string.dlg_remove_blacklist)
                    .setPositiveButton(R.string.dlg_remove_blacklist_ok, new RemoveBlacklistConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
