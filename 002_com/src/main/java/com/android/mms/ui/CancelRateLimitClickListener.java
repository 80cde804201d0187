/*
 * Click handler that answers the owning ConfirmRateLimitActivity with respond(false), the same
 * answer DismissRateLimitRunnable gives.
 */
package com.android.mms.ui;

import android.view.View;

class CancelRateLimitClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;
    
    CancelRateLimitClickListener(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.respond(false);
    }
}
