/*
 * Runs the account migration off the main thread. onPreExecute shows a progress dialog that cannot
 * be cancelled, doInBackground writes the formatted account list through one ContentResolver
 * update, and onPostExecute dismisses the dialog, shows a toast and finishes the activity.
 */
package com.android.contacts.activities;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ixtavex.android.app.ProgressDialog;

import normerio.miui.provider.ExtraContacts;

class MigrateContactsToXiaomiAccountActivity$AccountListDialog$2$1 extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	private ProgressDialog mProgressDialog;
	final MigrateContactsToXiaomiAccountActivity$AccountListDialog$2 listener;

	MigrateContactsToXiaomiAccountActivity$AccountListDialog$2$1(
			MigrateContactsToXiaomiAccountActivity$AccountListDialog$2 paramListener) {
		this.listener = paramListener;
	}

	protected void onPreExecute() {
		// The context is captured here on the main thread, and doInBackground and onPostExecute
		// both use it, so the task must be started with execute.
		this.mContext = this.listener.this$1.getActivity();
		this.mProgressDialog = ProgressDialog.show(this.mContext, null, this.listener.this$1.getString(2131496006),
				true, false);
		this.mProgressDialog.show();
	}

	protected Void doInBackground(Void[] paramArrayOfVoid) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("migrate_contacts", this.listener.this$1.activity.formatAccounts(this.listener.val$list));
		// No selection is passed, so the provider gets only the "migrate_contacts" value to act
		// on.
		this.mContext.getContentResolver().update(
				ExtraContacts.Contacts.CONTENT_MIGRAGE_CONTACTS, localContentValues,
				null, null);
		return null;
	}

	protected void onPostExecute(Void paramVoid) {
		this.mProgressDialog.dismiss();
		Toast.makeText(this.mContext, this.mContext.getString(2131496007), Toast.LENGTH_SHORT).show();
		this.listener.this$1.activity.finish();
	}
}
