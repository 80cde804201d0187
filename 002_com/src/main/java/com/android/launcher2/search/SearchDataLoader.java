/*
 * Loads the app intent table that SearchAppItemInfo.fromAppInfos reads. It holds the search view's
 * lock while loading, so no query overlaps the load.
 */
package com.android.launcher2.search;

import android.content.Context;

class SearchDataLoader implements Runnable {

	final SearchAppView owner;
	final Context context;

	SearchDataLoader(SearchAppView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		synchronized (owner) {
			GroupEditorDialogHolder.loadIntents(context, -1L);
		}
	}
}
