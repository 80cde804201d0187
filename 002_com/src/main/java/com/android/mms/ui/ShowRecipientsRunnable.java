/*
 * Posted work that shows the activity's progressDialog when the runnable executes on its target
 * thread.
 */
package com.android.mms.ui;

class ShowRecipientsRunnable implements Runnable {
   final NewMessageActivity activity;

   ShowRecipientsRunnable(final NewMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.progressDialog.show();
   }
}
