/*
 * Click handler that closes FirstRecommendationListActivity with a canceled result.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.R;

class FinishClickListener implements View.OnClickListener {
    final FirstRecommendationListActivity activity;

    FinishClickListener(FirstRecommendationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.setCanceledResult();
        this.activity.finish();
        // Called right after finish so that the fade-in and push-down animations replace the
        // default exit transition.
        this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out);
    }
}
