/*
 * Routes item clicks in the conversation's message list to handleBodyClick() on the clicked
 * MessageListItem.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SingleRecipientConversationActivity activity;

  ListItemClickListener(SingleRecipientConversationActivity paramSingleRecipientConversationActivity)
  {
    this.activity = paramSingleRecipientConversationActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter position is turned into a child index because the list only holds views for
    // visible rows. For example, position 25 with first visible position 20 gives child 5. Indexes
    // outside the children, and children that are not a MessageListItem, are ignored.
    int i = paramInt - this.activity.messageListView.getFirstVisiblePosition();
    if ((i >= 0) && (i < this.activity.messageListView.getChildCount()) && ((this.activity.messageListView.getChildAt(i) instanceof MessageListItem)))
      ((MessageListItem)this.activity.messageListView.getChildAt(i)).handleBodyClick();
  }
}
