/*
 * Deletes one number's firewall log rows or its blocked messages inside doInBackground, choosing
 * by queryTarget, while a progress dialog is shown. It then dismisses the dialog and refreshes the
 * options menu.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialogCompat;

import miui.provider.FirewallLog;

class DeleteNumbersTask extends AsyncTask<Void, Void, Void> {
	final ClearConfirmListener owner;
	private ProgressDialogCompat progressDialog;

	DeleteNumbersTask(ClearConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialogCompat.show(owner.parent.owner.mActivity,
				null, owner.parent.owner.mActivity.getString(owner.titleRes), true, false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Target 1000 removes log rows whose number matches through PHONE_NUMBERS_EQUAL rather
		// than plain string equality. Target 1001 removes the blocked messages for the number. Any
		// other value deletes nothing.
		if (owner.parent.owner.queryTarget == 1000) {
			String where = "PHONE_NUMBERS_EQUAL(number, ?, 0)";
			owner.parent.owner.mActivity.getContentResolver().delete(FirewallLog.CONTENT_URI,
					where, new String[] { owner.number });
		} else if (owner.parent.owner.queryTarget == 1001) {
			owner.parent.owner.mActivity.getContentResolver().delete(
					BlacklistHelper.getBlockedSmsUri(owner.number), null, null);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (progressDialog != null)
			progressDialog.dismiss();
		// Rebuilding the menu lets items that depend on stored data reflect the deletion.
		owner.parent.owner.mActivity.invalidateOptionsMenu();
	}
}
