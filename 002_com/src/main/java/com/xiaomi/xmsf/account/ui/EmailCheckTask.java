/*
 * Checks an email address for registration as a Callable, returning a Bundle whose "result" code
 * tells the caller the outcome. The format is checked locally first, and only a well-formed
 * address is sent to the cloud to see whether it is unused. Every outcome except success also
 * shows a message in the form host's message view.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.util.Patterns;

import java.io.IOException;
import java.util.concurrent.Callable;

import normerio.miui.net.exception.InvalidResponseException;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.activation.CloudHelper;

class EmailCheckTask implements Callable<Bundle> {
    private String email;
    final AccountFormHost fragment;

    EmailCheckTask(AccountFormHost accountFormHost, String emailParam) {
        fragment = accountFormHost;
        email = emailParam;
    }

    @Override
    public Bundle call() {
        Bundle result = new Bundle();
        // A malformed address gives code 2 and makes no network call.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            result.putInt("result", 2);
            fragment.showMessage(fragment.messageView, fragment.getString(R.string.reg_email_invalid));
        } else {
            try {
                if (CloudHelper.isEmailUnused(email)) {
                    // -1 marks success, and the checked address is returned under "data" for the
                    // next step.
                    result.putInt("result", -1);
                    result.putString("data", email);
                } else {
                    result.putInt("result", 1);
                    fragment.showMessage(fragment.messageView, fragment.getString(R.string.reg_error_email_used));
                }
            } catch (IOException e) {
                e.printStackTrace();
                result.putInt("result", 1);
                fragment.showMessage(fragment.messageView, fragment.getString(R.string.reg_error_network));
            } catch (InvalidResponseException e) {
                e.printStackTrace();
                result.putInt("result", 1);
                fragment.showMessage(fragment.messageView, fragment.getString(R.string.reg_error_unknown));
            }
        }
        return result;
    }
}
