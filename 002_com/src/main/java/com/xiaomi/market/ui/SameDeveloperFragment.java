package com.xiaomi.market.ui;

import android.content.Context;

import com.miui.selterix.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.SameDeveloperAppsLoader;
import com.xiaomi.market.loader.TitledAppListResult;

/**
 * Lists apps by the same developer as appId. setAppId must be called before the loader is created,
 * since createLoader reads it.
 */
public class SameDeveloperFragment extends AbstractAppListFragment {

    private String appId;

    public void setAppId(String id) {
        this.appId = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_common_list_view;
    }

    @Override
    protected int getListViewId() {
        return android.R.id.list;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        return new SameDeveloperAppsLoader(context, appId);
    }

    @Override
    protected void bindResult(AppListResult result) {
        super.bindResult(result);

        // The title is updated only for a TitledAppListResult and only while the fragment is still
        // attached to an activity.
        if (result instanceof TitledAppListResult) {
            if (getActivity() != null) {
                activity.getMiuiActionBar().setTitle(((TitledAppListResult)result).title);
            }
        }
    }
}
