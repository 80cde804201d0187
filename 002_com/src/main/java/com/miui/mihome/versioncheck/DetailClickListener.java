package com.miui.mihome.versioncheck;

import android.view.View;

/**
 * The hint shows the update's description.
 */
class DetailClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity this$0;

    DetailClickListener(GrayVersionCheckerActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.refreshUpdateInfo();
    }
}
