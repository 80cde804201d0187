/*
 * Stores the row picked in the shortcut dialog's single-choice list as the fragment's
 * selectedIndex. The dialog stays open.
 */
package com.android.contacts.list;

import android.content.DialogInterface;

class ShortcutItemClickListener implements DialogInterface.OnClickListener{
	final ShortcutDialogFragment dialogFragment;
	ShortcutItemClickListener(ShortcutDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		this.dialogFragment.selectedIndex = which;
	}
}
