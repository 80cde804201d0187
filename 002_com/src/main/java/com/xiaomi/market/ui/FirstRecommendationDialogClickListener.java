/*
 * Calls activity.createShortcut for a click on any dialog button this is attached to; the which
 * argument is not checked.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

class FirstRecommendationDialogClickListener implements DialogInterface.OnClickListener {
    final FirstRecommendationListActivity activity;

    FirstRecommendationDialogClickListener(FirstRecommendationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.createShortcut();
    }
}
