/*
 * Content observer that forces its RecentContactsLoader to reload on every change notification,
 * delivered on the handler passed in.
 */
package com.android.contacts.picker;

import android.database.ContentObserver;
import android.os.Handler;

class RecentContactsObserver extends ContentObserver {

	RecentContactsObserver(RecentContactsLoader paramRecentContactsLoader,
			Handler paramHandler) {
		super(paramHandler);
		this.recentLoader = paramRecentContactsLoader;
	}

	@Override
	public void onChange(boolean selfChange) {
		this.recentLoader.forceLoad();
	}

	final RecentContactsLoader recentLoader;
}
