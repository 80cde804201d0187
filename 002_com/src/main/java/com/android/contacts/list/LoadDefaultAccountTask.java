/*
 * Reads the default-account row from the provider-status content URI on a background thread and
 * stores it on the owning DefaultAccountLoader. The owner's loadTask is cleared when the task
 * finishes or is cancelled. onDefaultAccountLoaded runs only when a row was found.
 */
package com.android.contacts.list;

import android.database.Cursor;
import android.os.AsyncTask;

import miui.provider.ProviderStatusContract;

class LoadDefaultAccountTask extends AsyncTask<Void, Void, Boolean> {
	final DefaultAccountLoader owner;
	LoadDefaultAccountTask(DefaultAccountLoader owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected Boolean doInBackground(Void... paramArrayOfVoid) {
		try {
			Cursor query = this.owner.mContext.getContentResolver().query(ProviderStatusContract.CONTENT_URI, DefaultAccountLoader.PROJECTION, null, null, null);
			if (query != null) {
				try {
					if (query.moveToFirst()) {
						this.owner.defaultAccount = new QueryResult(query.getInt(0), query.getString(1));
						return true;
					}
				}  finally {
					query.close();
				}
			}
			return false;
		} finally{
			// Wakes every thread waiting on the owner's lock, whether the query succeeded, found
			// nothing or threw.
			synchronized (this.owner.lock) {
				this.owner.lock.notifyAll();
			}
		}
	}

	@Override
	protected void onCancelled(Boolean paramBoolean) {
		clearLoadingFlag();
	}
	
	@Override
	protected void onPostExecute(Boolean paramBoolean) {
		clearLoadingFlag();
		if ((paramBoolean != null) && (paramBoolean)) {
			this.owner.onDefaultAccountLoaded();
		}
	}

	private void clearLoadingFlag() {
		this.owner.loadTask = null;
	}
}
