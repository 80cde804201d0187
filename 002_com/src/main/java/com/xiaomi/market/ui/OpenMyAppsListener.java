/*
 * Opens MyAppsActivity from the fragment's activity field, first logging a show_all_installed
 * analytics event with the common parameters. When that field is null, neither the event nor the
 * navigation happens.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.market.data.AnalyticsHelper;

class OpenMyAppsListener implements View.OnClickListener {
    final UpdateAppsFragment fragment;

    OpenMyAppsListener(UpdateAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.activity;
        if (activity != null) {
            AnalyticsHelper.getInstance().trackEvent(
                    "show_all_installed", AnalyticsHelper.getCommonParams());
            Intent intent = new Intent(activity, MyAppsActivity.class);
            activity.startActivity(intent);
        }
    }
}
