/*
 * Click handler that refreshes the recommendation fragment held by
 * FirstRecommendationListActivity, reading the fragment at click time.
 */
package com.xiaomi.market.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FirstRecommendationListActivity activity;

    RetryClickListener(FirstRecommendationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.recommendFragment.refresh();
    }
}
