package com.xiaomi.market.ui;

import android.view.View;

import com.miui.selterix.R;

class FirstRecommendationCloseListener implements View.OnClickListener {
    final FirstRecommendationListActivity activity;

    FirstRecommendationCloseListener(FirstRecommendationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setCanceledResult runs before finish. The transition is set right after finish so it
        // applies to this exit.
        this.activity.setCanceledResult();
        this.activity.finish();
        this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out);
    }
}
