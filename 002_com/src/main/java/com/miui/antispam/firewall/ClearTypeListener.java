/*
 * Dialog button handler that deletes every FirewallLog row whose type column equals 1. The value
 * is passed as a string because selection arguments are strings.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ClearTypeListener implements DialogInterface.OnClickListener {

    final FirewallLogFragment owner;

    ClearTypeListener(FirewallLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.mActivity.getContentResolver().delete(miui.provider.FirewallLog.CONTENT_URI, "type=?",
                new String[]{String.valueOf(1)});
    }
}
