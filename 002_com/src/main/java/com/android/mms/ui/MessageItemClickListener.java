/*
 * Item-click handler that forwards a click on the message list of
 * MultipleRecipientsConversationActivity to that row's MessageListItem through handleBodyClick.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MultipleRecipientsConversationActivity activity;
	MessageItemClickListener(MultipleRecipientsConversationActivity owner) {
		this.activity = owner;
	}
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position of the clicked row among the visible children
        int pos = position - activity.messageListView.getFirstVisiblePosition();
        // With first visible position 10, a click on position 12 reads child 2; rows outside the
        // visible range or not a MessageListItem are ignored.
        if (pos >= 0 && pos < activity.messageListView.getChildCount() &&
                activity.messageListView.getChildAt(pos) instanceof MessageListItem) {
            MessageListItem li = (MessageListItem)activity.messageListView.getChildAt(pos);
            li.handleBodyClick();
        }
    }
}
