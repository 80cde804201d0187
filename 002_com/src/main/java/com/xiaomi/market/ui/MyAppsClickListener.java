/*
 * Opens the installed apps screen from the update management fragment and records an analytics
 * event first.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.market.data.AnalyticsHelper;

class MyAppsClickListener implements View.OnClickListener {
    final UpdateManagementFragment fragment;

    MyAppsClickListener(UpdateManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The activity is read once into a local, so the null check and the later calls use the
        // same object.
        Activity activity = this.fragment.activity;
        if (activity != null) {
            // The event is tracked only when the screen is actually opened, along with the common
            // parameters.
            AnalyticsHelper.getInstance().trackEvent("show_all_installed", AnalyticsHelper.getCommonParams());
            Intent intent = new Intent(activity, MyAppsActivity.class);
            activity.startActivity(intent);
        }
    }
}
