/*
 * Background task that asks CloudHelper to send an activation email for a user id and address,
 * with the fragment's resend button disabled while it runs. doInBackground reduces the outcome to
 * an Integer code. onPostExecute uses that code to either record the success or report the error.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.activation.CloudHelper;

import java.io.IOException;

import normerio.miui.net.exception.InvalidResponseException;

class SendActivationTask extends AsyncTask<Void, Void, Integer> {
    final UnactivatedAccountFragment fragment;
    private final String mEmail;
    private final String mUserId;

    SendActivationTask(UnactivatedAccountFragment emailregisterfragment, String account, String email) {
        this.fragment = emailregisterfragment;
        this.mUserId = account;
        this.mEmail = email;
    }

    /**
     * 0 means sent, 1 an IOException, 2 an InvalidResponseException; unchecked exceptions are not
     * caught here.
     */
    protected Integer doInBackground(Void... args) {
        try {
            CloudHelper.sendActivateEmail(this.mUserId, this.mEmail);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        } catch (InvalidResponseException e2) {
            e2.printStackTrace();
            return 2;
        }
    }

    protected void onPreExecute() {
        this.fragment.resendButton.setEnabled(false);
    }

    protected void onPostExecute(Integer result) {
        switch (result.intValue()) {
            case 0:
                // On success the send time is saved as account user data and a 30000 ms (30 s)
                // countdown starts. The button is left disabled here.
                AccountManager.get(this.fragment.getActivity()).setUserData(this.fragment.mAccount, "last_activate_time", String.valueOf(System.currentTimeMillis()));
                this.fragment.startCountdown(30000L);
                return;
            default:
                // Any nonzero code shows a toast and re-enables the resend button.
                Toast.makeText(this.fragment.getActivity(), R.string.email_not_sent, Toast.LENGTH_SHORT).show();
                this.fragment.resendButton.setEnabled(true);
                return;
        }
    }
}
