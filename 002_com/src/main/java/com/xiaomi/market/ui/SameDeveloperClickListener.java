/*
 * Opens SameDeveloperActivity for the app shown in the detail view, passing its appId. The detail
 * view's context must be a BaseActionBarActivity, because it is cast to one to start the activity
 * with animation.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.market.widget.BaseActionBarActivity;

class SameDeveloperClickListener implements View.OnClickListener {
    final AppDetailView detailView;

    SameDeveloperClickListener(AppDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.detailView.getContext(), SameDeveloperActivity.class);
        intent.putExtra("appId", this.detailView.appInfo.appId);
        ((BaseActionBarActivity) this.detailView.getContext()).openActivityAnimated(intent);
    }
}
