/*
 * Reacts to an activation-result broadcast for a single-recipient conversation screen. When the
 * broadcast reports success, it hides that screen's recommend bar and refreshes its status.
 */
package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivationReceiver extends BroadcastReceiver {
    final SingleRecipientConversationActivity activity;

    ActivationReceiver(SingleRecipientConversationActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.mms.action.ACTIVATE_RESULT".equals(intent.getAction())) {
            // A missing "success" extra counts as failure, so the screen is left unchanged.
            if (intent.getBooleanExtra("success", false)) {
                this.activity.hideRecommendBar();
                this.activity.updateMxStatus();
            }
        }
    }
}
