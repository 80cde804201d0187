/*
 * Turns activation on when a dialog button is clicked and logs an analytics event for it; the
 * event key depends on the flag passed at construction, so the caller decides whether the enable
 * is recorded as happening with messaging enabled.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import com.android.mms.analytics.AnalyticsKeys;
import com.android.mms.analytics.AnalyticsTracker;
import com.xiaomi.mms.transaction.MxActivateService;

class ActivateClickListener implements DialogInterface.OnClickListener {
    final ActivationCheckTask task;
    final boolean isSmsEnabled;

    ActivateClickListener(ActivationCheckTask activationCheckTask, boolean isSmsEnabled) {
        this.task = activationCheckTask;
        this.isSmsEnabled = isSmsEnabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MxActivateService.setActivationEnabled(this.task.mActivity, true);
        AnalyticsTracker.trackEvent(this.task.mActivity, this.isSmsEnabled ? AnalyticsKeys.MX_ACTIVATION_ENABLE_WITH_MSG : AnalyticsKeys.MX_ACTIVATION_ENABLE);
    }
}
