/*
 * Runs download bookkeeping on a Handler bound to the given Looper and posts a TaskRunnable right
 * after construction. ensureCursor lazily opens one filtered download query and attaches a content
 * observer to it. updateState writes each package's DownloadInfo into the owner's appStates and
 * informs that package's listeners.
 */
package com.xiaomi.market.data;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

class DownloadObserverHandler extends Handler {
	final DownloadInstallManager owner;
	Cursor cursor;
	private ContentObserver cursorObserver = new TaskObserver(this, this);

	public DownloadObserverHandler(DownloadInstallManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
		this.initialize();
	}

	private void initialize() {
		this.post(new TaskRunnable(this));
	}

	/**
	 * Synchronized so that concurrent callers open and register at most one cursor. A null query
	 * result leaves cursor null, so a later call tries again.
	 */
	final synchronized void ensureCursor() {
		if (this.cursor == null) {
			com.android.providers.downloads.miuiframework.MiuiDownloadManager$Query q = new com.android.providers.downloads.miuiframework.MiuiDownloadManager$Query();
			q.setFilterByStatus(7);
			this.cursor = this.owner.downloadManager.query(q);
			if (this.cursor != null) {
				this.cursor.registerContentObserver(this.cursorObserver);
			}

		}
	}

	public void postUpdate(String pkgName, int status) {
		this.post(new InstallRunnable(this, pkgName, status));
	}

	// Set at once on the caller's thread: a posted state could land after the download's removal and stay.
	public void notifyState(String pkgName, int status) {
		updateState(pkgName, status, 0, 0, 0);
	}

	final void updateState(String pkgName, int statusAsInt,
			int errorAsInt, int getProgressAsInt,
			int getSizeAsInt) {
		DownloadInfo info = this.owner.appStates.get(pkgName);
		// A new entry starts at status -1, so the first real update counts as a change: for
		// example, -1 to 2 triggers onProgress.
		if (info == null) {
			info = new DownloadInfo(this.owner);
			info.status = -1;
			this.owner.appStates.put(pkgName, info);
		}

		int oldStatus = info.status;
		info.status = statusAsInt;
		info.reason = errorAsInt;
		info.progress = getProgressAsInt;
		info.total = getSizeAsInt;
		CopyOnWriteArraySet<DownloadStatusListener> pkgListeners = this.owner.listenersByPackage
				.get(pkgName);
		if (pkgListeners != null) {
			// The CopyOnWriteArraySet iterator walks a snapshot, so listeners may add or remove
			// themselves during callbacks without breaking the loop.
			Iterator<DownloadStatusListener> iterator = pkgListeners.iterator();

			while (iterator.hasNext()) {
				DownloadStatusListener l = iterator.next();
				l.onStateChanged(pkgName, info);
				if (oldStatus != statusAsInt) {
					l.onProgress(pkgName, statusAsInt, oldStatus);
				}
			}

		}
	}

	final void scheduleRefresh() {
		this.post(new CursorSyncTask(this));
	}

	/**
	 * Maps the query's status codes to this class's own: 1 gives 2, 2 gives 3, 4 gives 4, and
	 * anything else, such as 8, gives -1.
	 */
	final int convertStatus(int status) {
		switch (status) {
		case 1:
			return 2;
		case 2:
			return 3;
		case 4:
			return 4;
		default:
			return -1;
		}
	}
}
