/*
 * Asks the activity's recommendFragment to refresh on click; recommendFragment must already be set
 * when the first click arrives.
 */
package com.xiaomi.market.ui;

import android.view.View;

class FirstRecommendationRefreshListener implements View.OnClickListener {
    final FirstRecommendationListActivity activity;

    FirstRecommendationRefreshListener(FirstRecommendationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.recommendFragment.refresh();
    }
}
