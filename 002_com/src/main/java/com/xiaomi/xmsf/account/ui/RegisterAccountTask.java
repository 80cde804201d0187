/*
 * Registers an email account in the background, between showing dialog 3 and dismissing the
 * progress dialogs. It calls CloudHelper.registerAccount and then asks the activity to add the
 * account on the device. It returns -1 on success or an error code, and onPostExecute runs
 * onSuccess for -1 or passes the code to showRegisterError.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;

import java.io.IOException;

import com.xiaomi.xmsf.account.cloud.CloudHelper;
import normerio.miui.net.exception.InvalidResponseException;

class RegisterAccountTask extends AsyncTask<String, Void, Integer> {
    final RegisterAccountActivity activity;
    private Runnable onSuccess;

    RegisterAccountTask(RegisterAccountActivity registerActivity, Runnable onSuccess) {
        activity = registerActivity;
        this.onSuccess = onSuccess;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params must hold at least the email and the password, in that order.
        String email = params[0];
        String password = params[1];
        // -1 stands for success. IOException returns 2 and InvalidResponseException returns 3.
        Integer result = -1;
        try {
            String userId = CloudHelper.registerAccount(email, password);
            // Runs on the background thread. An exception from either call skips the success
            // return.
            activity.registerEmailAccount(userId, email, password);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return 2;
        } catch (InvalidResponseException e2) {
            e2.printStackTrace();
            return 3;
        }
    }

    @Override
    protected void onPreExecute() {
        activity.showDialog(3);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.dismissProgressDialogs();
        if (result.intValue() == -1) {
            // onSuccess runs on the main thread, only after the dialogs are dismissed.
            onSuccess.run();
        } else {
            activity.showRegisterError(result.intValue());
        }
    }
}
