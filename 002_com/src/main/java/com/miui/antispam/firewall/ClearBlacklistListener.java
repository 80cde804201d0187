/*
 * Dialog button handler that empties the firewall blacklist. It calls delete on
 * FirewallBlacklist.CONTENT_URI with a null selection and no arguments, which by the
 * ContentProvider convention targets all rows.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

import miui.provider.FirewallBlacklist;

class ClearBlacklistListener implements DialogInterface.OnClickListener {
    final BlackListFragment fragment;

    ClearBlacklistListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.mActivity.getContentResolver().delete(FirewallBlacklist.CONTENT_URI, null, null);
    }
}
