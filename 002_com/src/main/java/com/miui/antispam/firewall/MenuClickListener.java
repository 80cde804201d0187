/*
 * Handles a choice in FirewallLogFragment's entry menu. It compares the chosen item's text,
 * ignoring case, with menu string resources and acts on the number of owner.currentEntry. Call,
 * SMS, new contact and add to existing contact go straight to BlacklistHelper. Restore and clear
 * instead create a further prompt, whose listener is RestoreConfirmListener or
 * ClearConfirmListener holding the number.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.content.res.Resources;

class MenuClickListener implements DialogInterface.OnClickListener {

    final FirewallLogFragment owner;

    MenuClickListener(FirewallLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // currentEntry must be set before the menu is clicked. The number is read once, before any
        // branch.
        String number = this.owner.currentEntry.number;
        Resources res = this.owner.getResources();
        // Matching by label rather than by position lets the menu hold different items. A label
        // that matches no resource does nothing.
        if (((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_bl_call))) {
            BlacklistHelper.callNumber(this.owner.mActivity, number);
        } else if (((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_sms))) {
            BlacklistHelper.sendSms(this.owner.mActivity, number);
        } else if (((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_add_new_contact))) {
            BlacklistHelper.addNewContact(this.owner.mActivity, number);
        } else if (((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_add_into_contact))) {
            BlacklistHelper.addToExistingContact(this.owner.mActivity, number);
        } else if (((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_restore))) {
            // Restore is acted on only when queryTarget is 1001; for any other value, the click is
            // ignored.
            if (this.owner.queryTarget == 1001) {
                new ixtavex.android.app.v(this.owner.mActivity).iQ(com.miui.selterix.R.string.dlg_retore)
                        .a(com.miui.selterix.R.string.dlg_retore_ok, new RestoreConfirmListener(this, number))
                        .b(android.R.string.cancel, null)
                        .adp();
            }
        } else if (((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_clear_current_sms)) ||
                ((ixtavex.android.app.s) dialog).Om()[which].toString().equalsIgnoreCase(res.getString(com.miui.selterix.R.string.menu_clear_current_call))) {
            // Either clear label leads here. With queryTarget 1000 the title is
            // dlg_clear_current_call; any other value gives dlg_clear_current_sms. The chosen
            // title is also passed to ClearConfirmListener.
            int titleRes;
            if (this.owner.queryTarget == 1000) {
                titleRes = com.miui.selterix.R.string.dlg_clear_current_call;
            } else {
                titleRes = com.miui.selterix.R.string.dlg_clear_current_sms;
            }
            new ixtavex.android.app.v(this.owner.mActivity).iQ(titleRes)
                    .a(com.miui.selterix.R.string.dlg_clear_current_ok, new ClearConfirmListener(this, titleRes, number))
                    .b(android.R.string.cancel, null)
                    .adp();
        }
    }
}
