/*
 * Click handler that logs a "show_permission" analytics event with the shown app's package name,
 * then opens the permission screen for that app by its id.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.market.data.AnalyticsHelper;

import java.util.Map;

class PermissionClickListener implements View.OnClickListener {
    final AppDetailView detailView;

    PermissionClickListener(AppDetailView detailView){
        this.detailView=detailView;
    }
    @Override
    public void onClick(View v) {
        Map<String,String> params=AnalyticsHelper.getCommonParams();
        params.put("packageName",detailView.appInfo.packageName);
        AnalyticsHelper.getInstance().trackEvent("show_permission",params);

        // The event is logged on every click, but the screen opens only when the app lists at
        // least one permission; with an empty list the click has no visible effect.
        if(!detailView.appInfo.permissions.isEmpty()) {
            Intent intent=new Intent(detailView.getContext(),PermissionActivity.class);
            intent.putExtra("appId",detailView.appInfo.appId);
            detailView.getContext().startActivity(intent);
        }
    }
}
