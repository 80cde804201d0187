/*
 * Records the result code of a sent-SMS broadcast and releases a waiting thread through a latch
 * the caller supplies.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class SmsSentReceiver extends BroadcastReceiver {

	private volatile CountDownLatch latch;
	private volatile int result;

	@Override
	public void onReceive(Context context, Intent intent) {
		result = getResultCode();
        Log.d("SmsBroadcastReceiver", "sms sent, result:" + result);
        // setLatch must have been called before a broadcast arrives, so that the waiting thread
        // can read the stored result.
        latch.countDown();
	}

	public void setLatch(CountDownLatch latch) {
		this.latch = latch;
	}

	public int getResult() {
		return result;
	}

	public void reset() {
		result = 4;
	}
}
