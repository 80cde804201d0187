/*
 * Recolors the recipient rows through updateRecipientRowColors, but only while the recipient rows
 * scroller is visible; otherwise running it does nothing.
 */
package com.android.mms.ui;

import android.view.View;

class HideRecipientsRunnable2 implements Runnable {
   final NewMessageActivity activity;

   HideRecipientsRunnable2(final NewMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if (this.activity.recipientRowsScroller.getVisibility() == View.VISIBLE) {
         this.activity.updateRecipientRowColors();
      }
   }
}
