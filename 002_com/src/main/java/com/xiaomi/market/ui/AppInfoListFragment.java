/*
 * A loading-content fragment that shows popular apps from a PopularLoader in the app_list layout,
 * with no_app_data as its error text. Between onStart and onStop it is registered as a global
 * AppInfo listener through appInfoListener, an AppChangeListener bound to this fragment. App
 * change callbacks therefore reach it only while it is started. showResult keeps the latest
 * non-null app list in the package-visible appInfoList field.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.PopularLoader;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

import java.util.List;

public class AppInfoListFragment extends LoadingContentFragment {
    /**
     * Created once per fragment, so the same instance is added in onStart and removed in onStop.
     */
    public AppInfoCallback appInfoListener = new AppChangeListener(this);

    List<AppInfo> appInfoList;

    @Override
    protected int getContentViewResource() {
        return R.id.app_list_fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.app_list;
    }

    @Override
    protected int getListViewResource() {
        return android.R.id.list;
    }

    @Override
    protected int getErrorMessageResource() {
        return R.string.no_app_data;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        return new PopularLoader(context);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);

        emptyView.setNoFitnessText(getActivity().getResources()
                .getString(R.string.no_recommend_list));
        // Passing null leaves the list view with no scroll listener.
        mListView.setOnScrollListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppInfo.addGlobalListener(appInfoListener);
    }

    @Override
    public void onStop() {
        // Removal comes before super.onStop, mirroring onStart, which registers only after
        // super.onStart.
        AppInfo.removeGlobalListener(appInfoListener);
        super.onStop();
    }

    @Override
    public void showResult(AppListResult result) {
        super.showResult(result);
        // A result with no app list leaves the previously kept appInfoList in place.
        if (result.appList != null) {
            appInfoList = result.appList;
        }
    }
}
