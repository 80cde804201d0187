/*
 * Receives the asynchronous SIM message query and installs its cursor in ManageSimMessages. The
 * adapter is created on the first non-empty result and is switched to each new cursor afterwards.
 */
package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;

class SimMessagesQueryHandler extends AsyncQueryHandler {
   final ManageSimMessages messages;
   /**
    * Passed to the adapter and registered as the list's context menu listener.
    */
   private final ManageSimMessages contextMenuListener;

   public SimMessagesQueryHandler(final ManageSimMessages simMessages, final ContentResolver contentResolver, final ManageSimMessages owner) {
      super(contentResolver);
      this.messages = simMessages;
      this.contextMenuListener = owner;
   }

   @Override
   protected void onQueryComplete(final int n, final Object o, final Cursor cursor) {
      this.messages.mCursor = cursor;
      if (this.messages.mCursor != null) {
         // A result that arrives after the activity has begun finishing is closed and dropped, so
         // the cursor is neither left open nor managed.
         if (this.messages.isFinishing()) {
            this.messages.mCursor.close();
            this.messages.mCursor = null;
            return;
         }
         // A null or empty result gives state 1 and leaves the adapter untouched; a result with
         // rows gives state 0.
         if (!this.messages.mCursor.moveToFirst()) {
            this.messages.updateState(1);
         }
         else if (this.messages.listAdapter == null) {
            this.messages.listAdapter = new MessageListAdapter(this.contextMenuListener, this.messages.mCursor, this.messages.messageListView, false, null, null, 0L);
            this.messages.listAdapter.setMsgListItemHandler(new Handler());
            this.messages.messageListView.setAdapter(this.messages.listAdapter);
            this.messages.setTextSize(ScaledTextContext.getInstance().getBaseTextSize());
            ScaledTextContext.getInstance().refresh();
            this.messages.messageListView.setOnCreateContextMenuListener(this.contextMenuListener);
            this.messages.updateState(0);
         }
         else {
            this.messages.listAdapter.changeCursor(this.messages.mCursor);
            this.messages.updateState(0);
         }
         // Every non-null cursor that is kept, including an empty one, is handed to the activity
         // to manage.
         this.messages.startManagingCursor(this.messages.mCursor);
         return;
      }
      this.messages.updateState(1);
   }
}
