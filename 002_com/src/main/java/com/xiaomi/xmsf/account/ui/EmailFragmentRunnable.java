/*
 * Swaps the registration activity to an email fragment and closes out registration: run() builds
 * the fragment, hands it the string and the activity's listener, switches to it, then marks
 * registration done with RESULT_OK.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.os.Bundle;

class EmailFragmentRunnable implements Runnable {
    private final RegisterEmailResultRunnable owner;
    private final String ticket;

    EmailFragmentRunnable(RegisterEmailResultRunnable registerEmailResultRunnable, String ticket) {
        owner = registerEmailResultRunnable;
        this.ticket = ticket;
    }
    
    public void run() {
        AccountEmailFragment accountEmailFragment = new AccountEmailFragment();
        Bundle args = new Bundle();
        // The constructor's ticket string is what the email fragment receives, under the "email"
        // key.
        args.putString("email", ticket);
        accountEmailFragment.setArguments(args);
        accountEmailFragment.setListener(owner.host.container.activity.listener);
        RegisterAccountActivity.switchFragment(owner.host.container.activity, accountEmailFragment, true);
        owner.host.container.activity.onRegisterDone();
        owner.host.container.activity.setResult(Activity.RESULT_OK);
    }
}
