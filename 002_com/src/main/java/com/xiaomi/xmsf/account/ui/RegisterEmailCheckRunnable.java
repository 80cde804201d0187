/*
 * Blocks on the Future in the thread running it, then posts the resulting Bundle to the UI thread
 * in a RegisterEmailCallbackTask.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import java.util.concurrent.Future;

class RegisterEmailCheckRunnable implements Runnable {
    final FragmentEventHandler holder;
    final Future future;
    final RegPasswordFragment info;

    RegisterEmailCheckRunnable(FragmentEventHandler fragmenteventhandler, Future future, RegPasswordFragment regpasswordfragment) {
        this.holder = fragmenteventhandler;
        this.future = future;
        this.info = regpasswordfragment;
    }

    public void run() {
        try {
            this.holder.activity.runOnUiThread(new RegisterEmailCallbackTask(this, (Bundle) this.future.get()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
