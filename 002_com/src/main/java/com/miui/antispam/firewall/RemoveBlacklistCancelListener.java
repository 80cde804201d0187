/*
 * Finishes the RemoveBlacklist activity when its dialog is cancelled, so backing out also closes
 * the screen.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class RemoveBlacklistCancelListener implements DialogInterface.OnCancelListener {
   final RemoveBlacklist activity;

   RemoveBlacklistCancelListener(RemoveBlacklist removeblacklist) {
      this.activity = removeblacklist;
   }

   public void onCancel(DialogInterface dialoginterface) {
      this.activity.finish();
   }
}
