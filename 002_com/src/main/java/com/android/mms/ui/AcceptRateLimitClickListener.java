/*
 * Click handler that answers the owning ConfirmRateLimitActivity with respond(true); the cancel
 * and dismiss paths pass false instead.
 */
package com.android.mms.ui;

import android.view.View;

class AcceptRateLimitClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;
    AcceptRateLimitClickListener(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.respond(true);
    }
}
