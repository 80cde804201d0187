/*
 * Posted work that refreshes the activity's recipient count by calling updateRecipientCount when
 * it runs.
 */
package com.android.mms.ui;

class NewMessageRunnable implements Runnable {
   final NewMessageActivity activity;

   NewMessageRunnable(final NewMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.updateRecipientCount();
   }
}
