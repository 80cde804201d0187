/*
 * Content observer that runs its updater's refresh on every change, delivered through the handler
 * given at construction.
 */
package com.android.mms.transaction;

import android.database.ContentObserver;
import android.os.Handler;

class ConversationContentObserver extends ContentObserver {
	final ConversationListUpdater owner;

	ConversationContentObserver(ConversationListUpdater updater,
			Handler handler) {
		super(handler);
		owner = updater;
	}

	@Override
	public void onChange(boolean flag) {
		owner.refresh();
	}
}
