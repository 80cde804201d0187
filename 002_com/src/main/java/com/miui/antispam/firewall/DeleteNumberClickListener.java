/*
 * Dialog button handler that deletes firewall log entries whose number matches the fragment's
 * phoneNumber. It uses PHONE_NUMBERS_EQUAL, so differently formatted forms of the same number also
 * match.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

import miui.provider.FirewallLog;

class DeleteNumberClickListener implements DialogInterface.OnClickListener {
   final CallLogFragment fragment;

   DeleteNumberClickListener(CallLogFragment calllogfragment) {
      this.fragment = calllogfragment;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      String s = "PHONE_NUMBERS_EQUAL(number, ?, 0)";
      this.fragment.mActivity.getContentResolver().delete(FirewallLog.CONTENT_URI, s, new String[]{String.valueOf(this.fragment.phoneNumber)});
   }
}
