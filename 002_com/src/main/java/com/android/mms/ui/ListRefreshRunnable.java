/*
 * Runnable that calls refresh(true) on the owning fragment's activity message list.
 */
package com.android.mms.ui;

class ListRefreshRunnable implements Runnable {
	final ListFragment2 owner;
	ListRefreshRunnable(ListFragment2 owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.activity.messageListView.refresh(true);
	}
}
