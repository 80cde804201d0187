/*
 * Loads the account filters for the activity. Once they load, it fills the activity's list with an
 * AccountFilterAdapter built from them and from the activity's current filters. A null result is
 * only logged and leaves the list as it was.
 */
package com.android.contacts.list;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

class FilterLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<ContactListFilter>> {
	
	final AccountFilterActivity activity;
	
	FilterLoaderCallbacks(AccountFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<List<ContactListFilter>> onCreateLoader(int id, Bundle args) {		
		return new CallLogListener(this.activity);
	}

	@Override
	public void onLoadFinished(Loader<List<ContactListFilter>> arg0, List<ContactListFilter> filters) {
		if (filters == null) {
			Log.e(AccountFilterActivity.TAG, "Failed to load filters");
		} else {
			this.activity.listView.setAdapter(new AccountFilterAdapter(this.activity, filters, this.activity.accountFilters));
		}
	}

	@Override
	public void onLoaderReset(Loader<List<ContactListFilter>> arg0) {}
}
