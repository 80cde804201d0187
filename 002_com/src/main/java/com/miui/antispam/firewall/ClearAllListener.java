/*
 * Dialog button handler that deletes every row under MmsSmsUris.BLOCKED_URI, with a null selection
 * and so no filter, through the owning fragment's content resolver.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ClearAllListener implements DialogInterface.OnClickListener {

    final FirewallLogFragment owner;

    ClearAllListener(FirewallLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.mActivity.getContentResolver().delete(miui.provider.MmsSmsUris.BLOCKED_URI, null, null);
    }

}
