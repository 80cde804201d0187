/*
 * Dialog button handler that removes the log entries of one number; which store it deletes from
 * depends on the owning fragment's queryTarget, read at click time.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ClearNumberListener implements DialogInterface.OnClickListener {

    final FirewallLogFragment owner;
    final String number;

    ClearNumberListener(FirewallLogFragment owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With queryTarget 1000, it deletes FirewallLog rows whose number matches under
        // PHONE_NUMBERS_EQUAL, with the number passed as a selection argument. With 1001, it
        // deletes the blocked-SMS URI that BlacklistHelper builds for the number. Any other value
        // deletes nothing.
        if (this.owner.queryTarget == 1000) {
            String where = "PHONE_NUMBERS_EQUAL(number, ?, 0)";
            this.owner.mActivity.getContentResolver().delete(miui.provider.FirewallLog.CONTENT_URI, where,
                    new String[]{this.number});
        } else if (this.owner.queryTarget == 1001) {
            this.owner.mActivity.getContentResolver().delete(BlacklistHelper.getBlockedSmsUri(this.number), null, null);
        }
    }

}
