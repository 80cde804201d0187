package com.android.contacts.activities;

import android.content.DialogInterface;

/**
 * Cancel of the account list dialog: nothing is migrated and the host activity ends.
 */
class MigrateContactsToXiaomiAccountActivity$AccountListDialog$1 implements DialogInterface.OnClickListener {
	final MigrateContactsToXiaomiAccountActivity$AccountListDialog this$1;

	MigrateContactsToXiaomiAccountActivity$AccountListDialog$1(MigrateContactsToXiaomiAccountActivity$AccountListDialog dialog) {
		this.this$1 = dialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.this$1.activity.finish();
	}
}
