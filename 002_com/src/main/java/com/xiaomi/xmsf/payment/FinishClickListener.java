/*
 * Click listener that closes the given progress activity by finishing it whenever the attached
 * view is tapped.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ProgressActivity activity;

    FinishClickListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
