package com.xiaomi.xmsf.account.ui;

import android.view.View;

/**
 * Forwards any click on the attached view to the activity's startAction.
 */
class ActivityClickListener implements View.OnClickListener {
    final SnsAccountActivity activity;

    ActivityClickListener(SnsAccountActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.startAction();
    }
}
