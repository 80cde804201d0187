/*
 * Passes the holder's message item to the host adapter's onConfirmed when a dialog button is
 * pressed, without checking which button it was.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
   final MessageItemActions holder;

   ConfirmClickListener2(final MessageItemActions actions) {
      this.holder = actions;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int which) {
      this.holder.host.adapter.onConfirmed(this.holder.messageItem);
   }
}
