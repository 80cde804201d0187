package com.miui.mihome.versioncheck;

import android.view.View;

/**
 * Ignores this version: it is recorded as notified, so the service does not offer it again.
 */
class IgnoreClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity this$0;

    IgnoreClickListener(GrayVersionCheckerActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.versionInfo.notifyUpgrade(this$0.getApplicationContext());
        this$0.finish();
    }
}
