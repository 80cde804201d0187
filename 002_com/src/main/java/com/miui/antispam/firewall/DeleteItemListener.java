/*
 * Dialog button handler that deletes one FirewallWhitelist row, addressed by appending key to the
 * content URI. It reaches the content resolver through the owner of the VipDeleteClickListener.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.net.Uri;

class DeleteItemListener implements DialogInterface.OnClickListener {

    final VipDeleteClickListener owner;
    final String key;

    DeleteItemListener(VipDeleteClickListener owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.mActivity.getContentResolver().delete(
                Uri.withAppendedPath(miui.provider.FirewallWhitelist.CONTENT_URI, this.key), null, null);
    }

}
