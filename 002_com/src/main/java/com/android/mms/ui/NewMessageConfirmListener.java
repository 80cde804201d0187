/*
 * Confirms a pending send: any button calls confirmAndSend with true and the mode fixed at
 * construction, then dismisses the dialog.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class NewMessageConfirmListener implements DialogInterface.OnClickListener {
   final NewMessageActivity activity;
   private final int mode;

   public NewMessageConfirmListener(final NewMessageActivity activity, final int mode) {
      this.activity = activity;
      this.mode = mode;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int n) {
      this.activity.confirmAndSend(true, this.mode);
      dialogInterface.dismiss();
   }
}
