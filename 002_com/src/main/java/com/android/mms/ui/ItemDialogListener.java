/*
 * Handles a dialog choice by the text of the picked item. A label found in the first map shares
 * the mapped ContactFields, and a label in the second map opens a link menu for the parsed label.
 * Any other label opens the message attachment.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import ixtavex.android.app.BusyDialog;

import com.android.mms.model.ContactFields;

import java.util.HashMap;

// ItemDialogListener 对话框点击项目时根据项目标签分发处理
class ItemDialogListener implements DialogInterface.OnClickListener {
	final MessageListItem listItem;
	final HashMap recordsByLabel;
	final HashMap secondaryByLabel;
	
	ItemDialogListener(MessageListItem listItem, HashMap records,
			HashMap secondary) {
		this.listItem = listItem;
		this.recordsByLabel = records;
		this.secondaryByLabel = secondary;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog must be a BusyDialog, since the label is read from its item list at index
		// which. The first map is checked first, so a label in both maps is shared as a contact
		// card.
		String label = ((BusyDialog)dialog).getItems()[which].toString();
		if (recordsByLabel.containsKey(label)) {
			listItem.shareContactCard((ContactFields) recordsByLabel.get(label));
		} else if (secondaryByLabel.containsKey(label)) {
			listItem.showLinkMenu(listItem.parseLink(label), listItem.mMessageItem);
		} else {
			listItem.openMessageAttachment();
		}
		}
	}
