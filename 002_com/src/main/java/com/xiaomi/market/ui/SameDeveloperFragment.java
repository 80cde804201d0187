package com.xiaomi.market.ui;

import android.content.Context;

import com.miui.selterix.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.LoaderResult;
import com.xiaomi.market.loader.SameDeveloperLoader;
import com.xiaomi.market.loader.SameDeveloperResult;

/**
 * Lists apps by the same developer as appId. setAppId must be called before the loader is created,
 * since createAdapter reads it.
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
    protected BaseAppLoader createAdapter(Context context) {
        return new SameDeveloperLoader(context, appId);
    }

    @Override
    public void bindResult(LoaderResult result) {
        super.bindResult(result);

        // The title is updated only for a SameDeveloperResult and only while the fragment is still
        // attached to an activity.
        if (result instanceof SameDeveloperResult) {
            if (getActivity() != null) {
                activity.getMiuiActionBar().setTitle(((SameDeveloperResult)result).developerName);
            }
        }
    }
}
