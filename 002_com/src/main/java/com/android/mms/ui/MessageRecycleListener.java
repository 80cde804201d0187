/*
 * When the list moves a row to its scrap heap, unbinds that row if it is a MessageListItem; any
 * other view is left untouched.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AbsListView;

class MessageRecycleListener implements AbsListView.RecyclerListener {
   final MessageListAdapter adapter;

   MessageRecycleListener(final MessageListAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onMovedToScrapHeap(final View view) {
      if (view instanceof MessageListItem) {
         ((MessageListItem) view).unbind();
      }
   }
}
