/*
 * Builds an email-sent screen that carries the given address and wires it to the activity's
 * listener. It then shows that screen, marks setup finished and sets result -1, which equals
 * Activity.RESULT_OK.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

class ShowEmailFragmentRunnable implements Runnable {
    final AccountPageHost host;
    final String email;

    ShowEmailFragmentRunnable(AccountPageHost accountPageHost, String email) {
        this.host = accountPageHost;
        this.email = email;
    }

    @Override
    public void run() {
        EmailSentFragment emailSentFragment = new EmailSentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", this.email);
        emailSentFragment.setArguments(bundle);
        // All four activity calls go through the same host.owner.container chain.
        emailSentFragment.setListener(host.owner.container.activity.listener);
        host.owner.container.activity.showFragment(emailSentFragment, true);
        host.owner.container.activity.finishSetup();
        host.owner.container.activity.setResult(-1);
    }
}
