/*
 * Refreshes the SIM message list on every content change, whether or not selfChange is set; the
 * callbacks arrive through the handler given to the constructor.
 */
package com.android.mms.ui;

import android.database.ContentObserver;
import android.os.Handler;

class SimMessagesObserver extends ContentObserver {
   final ManageSimMessages messages;

   SimMessagesObserver(final ManageSimMessages messages, final Handler handler) {
      super(handler);
      this.messages = messages;
   }

   @Override
   public void onChange(final boolean selfChange) {
      this.messages.refreshMessageList();
   }
}
