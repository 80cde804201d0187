package com.miui.yellowpage.loader;

import android.os.Handler;
import android.os.Message;

import com.miui.yellowpage.request.BaseResult.State;

/**
 * Passes messages whose what is 0 to TaskRunner.handleState, casting obj to State; other codes are
 * ignored.
 */
public class ResultHandlerCallback implements Handler.Callback {
	final TaskRunner callback;
	
	public ResultHandlerCallback(TaskRunner callback){
		this.callback = callback;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			callback.handleState((State) msg.obj);
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
