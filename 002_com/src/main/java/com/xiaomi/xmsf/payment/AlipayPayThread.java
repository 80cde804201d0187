/*
 * Runs the Alipay SDK payment call on its own thread and hands the result string back through the
 * handler's looper, so the caller gets it on the handler's thread.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayThread extends Thread {
    final AlipayActivity activity;
    final Handler handler;
    final Activity payActivity;
    final String payInfo;

    AlipayPayThread(AlipayActivity alipayActivity, Activity activity, String payInfo, Handler handler) {
        this.activity = alipayActivity;
        this.payActivity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = new PayTask(this.payActivity).pay(this.payInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // The receiver picks this result out by what equal to 1, with the raw result string in
        // obj.
        this.handler.sendMessage(msg);
    }
}
