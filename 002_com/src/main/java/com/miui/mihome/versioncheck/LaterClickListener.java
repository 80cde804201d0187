package com.miui.mihome.versioncheck;

import android.view.View;

/**
 * Closes the dialog; the update is offered again later.
 */
class LaterClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity this$0;

    LaterClickListener(GrayVersionCheckerActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.finish();
    }
}
