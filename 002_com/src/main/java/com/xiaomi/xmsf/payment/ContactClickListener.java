package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The call button of the progress screen: opens the dialer on the service number that the
 * pending-order warning names.
 */
class ContactClickListener implements View.OnClickListener {
    static final String SERVICE_NUMBER = "400-555-0100";

    final ProgressActivity activity;

    ContactClickListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_NUMBER)));
    }
}
