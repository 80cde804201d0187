/*
 * Waits off the UI thread for a Future's Bundle and posts an EmailFlowRunnable carrying it to the
 * host activity's UI thread.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import java.util.concurrent.Future;

class FutureResultRunnable implements Runnable {
    final Future future;
    final RegisterFragmentListener host;
    final RegPasswordFragment regInfo;

    FutureResultRunnable(RegisterFragmentListener registerFragmentListener, Future future, RegPasswordFragment passwordFragment) {
        this.host = registerFragmentListener;
        this.future = future;
        this.regInfo = passwordFragment;
    }

    public void run() {
        try {
            // get() blocks, so run() belongs on a worker thread; on any failure the exception is
            // printed and nothing is posted.
            this.host.activity.runOnUiThread(new EmailFlowRunnable(this, (Bundle) this.future.get()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
