/*
 * Posted work that makes a conversation list item call updateFromText when the runnable executes.
 */
package com.android.mms.ui;

class ConversationItemRunnable implements Runnable {
   final ConversationListItem conversationItem;

   ConversationItemRunnable(final ConversationListItem conversationListItem) {
      this.conversationItem = conversationListItem;
   }

   @Override
   public void run() {
      this.conversationItem.updateFromText();
   }
}
