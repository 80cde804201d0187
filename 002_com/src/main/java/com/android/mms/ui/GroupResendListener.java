/*
 * Keeps the message item's part Uris in step with a recipient checkbox. After each change it
 * relabels the group resend button with the resulting count.
 */
package com.android.mms.ui;

import android.widget.CompoundButton;

import com.miui.selterix.R;

// GroupResendListener 勾选群发消息的收件人时更新重发按钮
class GroupResendListener implements CompoundButton.OnCheckedChangeListener {
	
	final MessageListItem listItem;
    final MessageItem messageItem;
    final PendingMessageInfo itemData;
    
    GroupResendListener(MessageListItem listItem, MessageItem messageItem, PendingMessageInfo itemData) {
		this.listItem = listItem;
		this.messageItem = messageItem;
		this.itemData = itemData;
	}
    
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			messageItem.addPartUri(itemData.uri);
		} else {
			messageItem.removePartUri(itemData.uri);
		}
		int size = messageItem.getPartUris().size();
		listItem.mGroupResendButton.setText(
				listItem.mContext.getString(R.string.group_resend_message, size));
		// The button is disabled once no part is selected. For example, unchecking the last of two
		// leaves a size of 0.
		listItem.mGroupResendButton.setEnabled(size > 0);		
	}
}
