/*
 * Provides one shared instance that holds an Android Handler; its start and stop do nothing, and
 * it always reports not started and not busy.
 */
package com.baidu.location;

import android.os.Handler;

class MainHandler implements LocationModule {
	private static MainHandler sInstance;
	public Handler handler = null;

	private MainHandler() {
		// The no-argument Handler binds to the looper of the thread that first calls getInstance.
		handler = new Handler();
	}

	public static MainHandler getInstance() {
		if(sInstance == null) {
			sInstance = new MainHandler();
		}
		return sInstance;
	}

	public synchronized void start() {
	}

	public boolean isStarted() {
		return false;

	}

	public boolean isBusy() {
		return false;
	}

	public synchronized void stop() {
	}
}
