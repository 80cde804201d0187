/*
 * Forwards a confirm dialog click to the fragment's listener as onSkip, whichever button was
 * pressed; nothing happens if the listener is null.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
   final AccountSelectFragment fragment;

   ConfirmDialogClickListener(AccountSelectFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(this.fragment.listener != null) {
         this.fragment.listener.onSkip();
      }

   }
}
