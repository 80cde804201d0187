/*
 * Handles a tap in a list dialog by matching the tapped item's text against two resource strings,
 * ignoring case. One match sends a message to the panel's number, the other dials it, and any
 * other item does nothing.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.content.res.Resources;

import ixtavex.android.app.AlertDialog;

class PhoneActionClickListener implements DialogInterface.OnClickListener {

    final CallerIdPanel panel;
    final Resources resources;
    
    PhoneActionClickListener(CallerIdPanel callerIdPanel, Resources panelResources) {
        panel = callerIdPanel;
        resources = panelResources;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Relies on the dialog being this AlertDialog type and on which being an index into its
        // item texts.
        if (((AlertDialog)dialog).getItemTexts()[which].toString().equalsIgnoreCase(
                this.resources.getString(2131495162))) {
            FirewallUtils.sendMessage(panel.mActivity,  panel.mNumber);
        } else if (((AlertDialog)dialog).getItemTexts()[which].toString().equalsIgnoreCase(
                this.resources.getString(2131495160))) {
            FirewallUtils.dialNumber(panel.mActivity , panel.mNumber );
        }

    }

}
