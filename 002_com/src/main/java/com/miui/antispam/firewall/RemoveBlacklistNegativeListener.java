/*
 * Dialog button handler that starts removal by calling doRemove on the RemoveBlacklist activity,
 * whatever button index is passed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class RemoveBlacklistNegativeListener implements DialogInterface.OnClickListener {
   final RemoveBlacklist activity;

   RemoveBlacklistNegativeListener(RemoveBlacklist removeblacklist) {
      this.activity = removeblacklist;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      this.activity.doRemove();
   }
}
