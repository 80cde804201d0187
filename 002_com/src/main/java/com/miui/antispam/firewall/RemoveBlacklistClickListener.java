/*
 * Finishes the RemoveBlacklist activity on a dialog button click, whatever index is passed,
 * without touching the blacklist.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class RemoveBlacklistClickListener implements DialogInterface.OnClickListener {
   final RemoveBlacklist activity;

   RemoveBlacklistClickListener(RemoveBlacklist removeblacklist) {
      this.activity = removeblacklist;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      this.activity.finish();
   }
}
