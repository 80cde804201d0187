/*
 * Runnable that answers the rate-limit activity with respond(false) when run, matching the cancel
 * click.
 */
package com.android.mms.ui;

class DismissRateLimitRunnable implements Runnable {
    final ConfirmRateLimitActivity activity;
    DismissRateLimitRunnable(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.respond(false);
    }
}
