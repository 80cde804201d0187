/*
 * Dialog button handler that finishes the RemoveBlacklist activity when clicked, whatever button
 * index it receives.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class RemoveBlacklistDoneListener implements DialogInterface.OnClickListener {
    final RemoveBlacklist activity;

    RemoveBlacklistDoneListener(RemoveBlacklist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
