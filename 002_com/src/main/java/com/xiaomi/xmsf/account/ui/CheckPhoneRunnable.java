/*
 * Waits on a phone-check Future and hands the outcome to the activity's UI thread. A result Bundle
 * goes to RegisterResultRunnable, and an execution failure goes to RegisterErrorRunnable.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import normerio.miui.telephony.exception.IllegalDeviceException;

class CheckPhoneRunnable implements Runnable {
    final FragmentEventHandler holder;
    final Future future;
    final RegPasswordFragment info;

    CheckPhoneRunnable(FragmentEventHandler fragmenteventhandler, Future future, RegPasswordFragment regpasswordfragment) {
        this.holder = fragmenteventhandler;
        this.future = future;
        this.info = regpasswordfragment;
    }

    public void run() {
        try {
            // future.get() blocks until the check finishes, so run() belongs on a worker thread.
            this.holder.activity.runOnUiThread(new RegisterResultRunnable(this, (Bundle) this.future.get()));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e2) {
            Log.e("RegisterAccountActivity", "error when check phone", e2);
            // An IllegalDeviceException cause maps to error code 6 and any other cause to 5. An
            // interrupt or other exception only prints a trace and posts nothing.
            this.holder.activity.runOnUiThread(new RegisterErrorRunnable(this, e2.getCause() instanceof IllegalDeviceException ? 6 : 5));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
