/*
 * Waits on a worker thread for a phone-check Future and reports the outcome on the host activity's
 * UI thread. A result Bundle goes to a PhoneCheckSuccessRunnable, and a task that threw goes to a
 * PhoneCheckErrorRunnable with a numeric error code.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import miui.telephony.exception.IllegalDeviceException;

class PhoneCheckRunnable implements Runnable {
    final RegisterFragmentListener host;
    final Future future;
    final RegPasswordFragment regInfo;

    PhoneCheckRunnable(RegisterFragmentListener registerFragmentListener, Future future, RegPasswordFragment passwordFragment) {
        this.host = registerFragmentListener;
        this.future = future;
        this.regInfo = passwordFragment;
    }

    public void run() {
        try {
            this.host.activity.runOnUiThread(new PhoneCheckSuccessRunnable(this, (Bundle) this.future.get()));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e2) {
            // ExecutionException wraps whatever the check threw; only this case reaches the UI,
            // while interruption and other failures are just printed.
            Log.e("RegisterAccountActivity", "error when check phone", e2);
            // In showRegisterError's numbering, 6 selects the invalid device ID message and 5
            // falls to the unknown-error default.
            final int errorCode = e2.getCause() instanceof IllegalDeviceException ? 6 : 5;
            this.host.activity.runOnUiThread(new PhoneCheckErrorRunnable(this, errorCode));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
