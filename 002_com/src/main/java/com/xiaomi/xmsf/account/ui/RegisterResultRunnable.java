/*
 * Waits on a worker thread for a registration Future and, by the registration type read from the
 * password fragment, posts the result Bundle to the matching UI runnable. The entered password is
 * first cached in SetupData.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import com.xiaomi.xmsf.account.data.SetupData;

import java.util.concurrent.Future;

class RegisterResultRunnable implements Runnable {
    final Future future;
    final RegisterFragmentListener host;
    final RegPasswordFragment regInfo;

    RegisterResultRunnable(RegisterFragmentListener registerFragmentListener, RegPasswordFragment passwordFragment, Future future) {
        this.host = registerFragmentListener;
        this.regInfo = passwordFragment;
        this.future = future;
    }

    public void run() {
        String regType = this.regInfo.getRegType();
        String password = this.regInfo.getPassword();
        // Cached before the type check, so it is stored even for a type matching neither branch,
        // in which case the Future is never awaited.
        SetupData.setCachedPassword(password);
        if ("reg_sms".equals(regType)) {
            try {
                // SMS registration also needs the password; get() blocks until done, and any
                // failure is only printed.
                this.host.activity.runOnUiThread(new SmsRegisterRunnable(this, (Bundle) this.future.get(), password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("reg_email".equals(regType)) {
            try {
                this.host.activity.runOnUiThread(new EmailRegisterRunnable(this, (Bundle) this.future.get()));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
