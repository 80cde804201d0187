/*
 * Runs queued Job objects on the given looper's thread and records on the worker when each message
 * was handled and whether one is in progress.
 */
package com.xiaomi.push.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ServiceHandler extends Handler {
	final JobWorker service;
	ServiceHandler(JobWorker service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.handlingMessage = true;
		service.lastMessageTime = System.currentTimeMillis();
		// Messages whose obj is not a Job only update the timestamp and flag.
		if(msg.obj instanceof Job) {
			((Job)msg.obj).run();
		}
		service.handlingMessage = false;
	}
}
