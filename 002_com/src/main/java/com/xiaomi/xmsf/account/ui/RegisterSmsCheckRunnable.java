/*
 * Reads the registration type and password from RegPasswordFragment and caches the password in
 * SetupData. It then waits on the Future and posts the Bundle to the UI thread with the handler
 * that matches the type.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import com.xiaomi.xmsf.account.data.SetupData;

import java.util.concurrent.Future;

class RegisterSmsCheckRunnable implements Runnable {
    final FragmentEventHandler holder;
    final RegPasswordFragment info;
    final Future future;

    RegisterSmsCheckRunnable(FragmentEventHandler fragmenteventhandler, RegPasswordFragment regpasswordfragment, Future future) {
        this.holder = fragmenteventhandler;
        this.info = regpasswordfragment;
        this.future = future;
    }

    public void run() {
        String regType = this.info.getRegType();
        String password = this.info.getPassword();
        // Cached before the type check, so the password is stored even when the type matches
        // neither branch.
        SetupData.setCachedPassword(password);
        // Only SMS results carry the password along. A type other than reg_sms or reg_email posts
        // nothing.
        if ("reg_sms".equals(regType)) {
            try {
                this.holder.activity.runOnUiThread(new SetPasswordResultRunnable(this, (Bundle) this.future.get(), password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("reg_email".equals(regType)) {
            try {
                this.holder.activity.runOnUiThread(new RegisterEmailResultRunnable(this, (Bundle) this.future.get()));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
