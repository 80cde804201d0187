package com.android.contacts.activities;

import android.content.DialogInterface;

import java.util.List;

/**
 * Confirm of the account list dialog: migrates the listed accounts in the background.
 */
class MigrateContactsToXiaomiAccountActivity$AccountListDialog$2 implements DialogInterface.OnClickListener {
	final MigrateContactsToXiaomiAccountActivity$AccountListDialog this$1;
	final List val$list;

	MigrateContactsToXiaomiAccountActivity$AccountListDialog$2(MigrateContactsToXiaomiAccountActivity$AccountListDialog dialog, List list) {
		this.this$1 = dialog;
		this.val$list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		new MigrateContactsToXiaomiAccountActivity$AccountListDialog$2$1(this).execute(new Void[0]);
	}
}
