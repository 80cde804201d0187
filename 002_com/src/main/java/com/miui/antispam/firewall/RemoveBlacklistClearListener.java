/*
 * Dialog button handler that calls the RemoveBlacklist activity's doRemove when clicked, whatever
 * button index it receives.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class RemoveBlacklistClearListener implements DialogInterface.OnClickListener {
    final RemoveBlacklist activity;

    RemoveBlacklistClearListener(RemoveBlacklist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.doRemove();
    }
}
