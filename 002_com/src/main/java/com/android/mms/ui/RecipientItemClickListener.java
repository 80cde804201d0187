/*
 * Routes item clicks in the recipients details list to the clicked row's handleBodyClick.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class RecipientItemClickListener implements AdapterView.OnItemClickListener {
	final MultipleRecipientsConversationDetailsActivity activity;
	
	RecipientItemClickListener(MultipleRecipientsConversationDetailsActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows that are not MessageListItem views are ignored.
		if (view != null && view instanceof MessageListItem) {
			MessageListItem itemView = (MessageListItem) view;
			itemView.handleBodyClick();
		}
	}
}
