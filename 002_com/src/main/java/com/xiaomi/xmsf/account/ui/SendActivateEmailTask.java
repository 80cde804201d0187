/*
 * Re-sends the activation email for an unactivated account in the background, keeping the owner
 * fragment's resend button disabled while it runs. Success records the send time on the account
 * and starts a 30-second countdown; any failure shows a toast and re-enables the button.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.CloudHelper;

import java.io.IOException;

import normerio.miui.net.exception.InvalidResponseException;

class SendActivateEmailTask extends AsyncTask<Void, Void, Integer> {
    final UnactivatedAccountFragment owner;
    private final String mEmail;
    private final String mUserId;

    SendActivateEmailTask(UnactivatedAccountFragment owner, String userId, String email) {
        this.owner = owner;
        this.mUserId = userId;
        this.mEmail = email;
    }

    protected void onPreExecute() {
        // Disabled before the request so repeated taps cannot start another send meanwhile.
        this.owner.resendButton.setEnabled(false);
    }

    protected Integer doInBackground(Void... voidArr) {
        try {
            CloudHelper.sendActivateEmail(this.mUserId, this.mEmail);
            // Result codes: 0 sent, 1 I/O failure, 2 invalid server response; other exceptions are
            // not caught here.
            return Integer.valueOf(0);
        } catch (IOException e) {
            e.printStackTrace();
            return Integer.valueOf(1);
        } catch (InvalidResponseException e2) {
            e2.printStackTrace();
            return Integer.valueOf(2);
        }
    }

    protected void onPostExecute(Integer num) {
        switch (num.intValue()) {
            case 0:
                // Stored as a millisecond timestamp string, since account user data holds strings.
                AccountManager.get(this.owner.getActivity()).setUserData(this.owner.mAccount, "last_activate_time", String.valueOf(System.currentTimeMillis()));
                // The button stays disabled on success; 30000 ms is 30 seconds.
                this.owner.startCountdown(30000L);
                return;
            default:
                Toast.makeText(this.owner.getActivity(), R.string.failed_to_send_activate_email, Toast.LENGTH_SHORT).show();
                this.owner.resendButton.setEnabled(true);
                return;
        }
    }
}
