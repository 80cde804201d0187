/*
 * Before an account is removed, counts unsynced contacts and messages off the main thread. It then
 * either warns with a confirm dialog that lists the counts or calls wipeAndFinish straight away.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;

import com.xiaomi.xmsf.account.cloud.DirtyCounts;

import ixtavex.android.app.AlertDialog;

class RemoveAccountCheckTask extends AsyncTask<Void, Void, Void> {
	
	private int accountCount;
	private int mDirtyMmsCount;
	final RemoveAccountAlertActivity activity;
	
	RemoveAccountCheckTask(RemoveAccountAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		accountCount = DirtyCounts.getDirtyContactCount(activity);
		mDirtyMmsCount = DirtyCounts.getDirtyMessageCount(activity);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// For example, 3 contacts and 0 messages give a dialog with only the contact item, while 0
		// and 0 skip the dialog entirely.
		if (accountCount != 0 || mDirtyMmsCount != 0) {
			StringBuilder buf = new StringBuilder();
			if (accountCount > 0) {
				buf.append(activity.getString(R.string.listitem_accounts_count, accountCount));
			}
			if (mDirtyMmsCount > 0) {
				// The separator is added only when a contact item comes before it, so a lone
				// message item has no leading separator.
				if (buf.length() > 0)
					buf.append(activity.getString(R.string.separator_in_list_item));
				buf.append(activity.getString(R.string.listitem_mms_count, mDirtyMmsCount));
			}
			String remindMessage = activity.getString(R.string.alert_message, buf.toString());
			// OK runs the activity's mOnClickListener; Cancel has no listener of its own, so the
			// account is kept.
			AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_title).setMessage(remindMessage)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, activity.mOnClickListener).create();
			alertDialog.show();
		} else {
			activity.wipeAndFinish();
		}
	}

}
