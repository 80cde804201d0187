/*
 * When the update-all row is clicked, logs an update_all analytics event and installs its pending
 * updates. Ids in localUpdateIds are added only while connected, ids in localUpdateIdsExtra
 * always. The whole list goes to InstallHelper in one call.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.AnalyticsHelper;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

import java.util.ArrayList;

    class UpdateAllClickListener implements View.OnClickListener{
        final UpdateAllAppItem updateItem;

        UpdateAllClickListener(UpdateAllAppItem item) {
            updateItem = item;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens if the row has no context.
            Activity activity = (Activity) updateItem.getContext();
            if (activity != null) {
                AnalyticsHelper.getInstance().trackEvent("update_all",
                        AnalyticsHelper.getCommonParams());
                if(MarketUtils.DEBUG) {
                    Log.d(UpdateAllAppItem.TAG, "install all updates in list");
                }
                ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
                if(MarketUtils.isConnected()) {
                    for (String appId : updateItem. localUpdateIds) {
                        appList.add(AppInfo.get(appId));
                    }
                }
                for (String appId : updateItem. localUpdateIdsExtra) {
                    appList.add(AppInfo.get(appId));
                }
                // The last argument is true whenever localUpdateIds is non-empty, even offline,
                // when none of those ids were added.
                InstallHelper.installAllWithOptions(appList, new RefInfo("localUpdateAll", -1), activity, !updateItem. localUpdateIds.isEmpty());
            }
        }
    }
