/*
 * Calls LoadTask.deliverResult for any message, ignoring its content, and returns true so the
 * Handler does no further handling.
 */
package com.miui.yellowpage.loader;

import android.os.Handler;
import android.os.Message;

class MainHandlerCallback implements Handler.Callback {
	final LoadTask task;
	
	MainHandlerCallback(LoadTask task){
		this.task = task;
	}

	@Override
	public boolean handleMessage(Message msg) {
		task.deliverResult();
		return true;
	}

}
