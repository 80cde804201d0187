/*
 * Receives the sent-SMS broadcast, records its result code and opens the latch given by setLatch,
 * so a waiting thread can then read getResult. reset puts the result back to 4 before the next
 * send.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private volatile CountDownLatch latch;
    private volatile int resultCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.resultCode = getResultCode();
        Log.d("SmsBroadcastReceiver", "sms sent, result:" + this.resultCode);
        // setLatch must have been called before a broadcast arrives; each broadcast counts the
        // latch down once.
        this.latch.countDown();
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public int getResult() {
        return this.resultCode;
    }

    public void reset() {
        this.resultCode = 4;
    }
}
