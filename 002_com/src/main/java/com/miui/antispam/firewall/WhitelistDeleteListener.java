/*
 * Deletes the whitelist entry for one number when any dialog button it is attached to is pressed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.net.Uri;

import normerio.miui.provider.ExtraTelephony;

class WhitelistDeleteListener implements DialogInterface.OnClickListener {
    final NumberDialogOwner owner;
    final String number;

    WhitelistDeleteListener(NumberDialogOwner numberDialogOwner, String str) {
        this.owner = numberDialogOwner;
        this.number = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The delete runs right in onClick on the UI thread, not in a task, and the number becomes
        // a path segment of the Whitelist URI with no selection.
        this.owner.fragment.mActivity.getContentResolver().delete(Uri.withAppendedPath(ExtraTelephony.Whitelist.CONTENT_URI, this.number), null, null);
    }
}
