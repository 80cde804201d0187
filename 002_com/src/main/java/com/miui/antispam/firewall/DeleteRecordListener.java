/*
 * Dialog button handler that deletes the FirewallBlacklist row for the fragment's selectedId, then
 * passes selectedNumber to BlacklistHelper.removeFromBlacklist. Both values are read from the
 * fragment at click time, so they must still describe the chosen item when the button is pressed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.net.Uri;

class DeleteRecordListener implements DialogInterface.OnClickListener {

    final RemoveBlacklistMenuItemListener owner;

    DeleteRecordListener(RemoveBlacklistMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.mActivity.getContentResolver().delete(
                Uri.withAppendedPath(miui.provider.FirewallBlacklist.CONTENT_URI, String.valueOf(this.owner.fragment.selectedId)),
                null, null);
        BlacklistHelper.removeFromBlacklist(this.owner.fragment.mActivity, this.owner.fragment.selectedNumber);
    }

}
