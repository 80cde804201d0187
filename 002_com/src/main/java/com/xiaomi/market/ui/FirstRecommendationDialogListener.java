/*
 * Dialog button handler that asks FirstRecommendationListActivity to create its shortcut,
 * whichever button or dialog fired it.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

class FirstRecommendationDialogListener implements DialogInterface.OnClickListener {
    final FirstRecommendationListActivity activity;

    FirstRecommendationDialogListener(FirstRecommendationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.createShortcut();
    }
}
