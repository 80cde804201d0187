/*
 * Shows installed apps from the shared LocalAppManager in a list. onCreateView builds the list,
 * its empty/loading view and a LocalAppAdapter. onStart registers a LocalAppsDataListener and the
 * empty view with the manager and reloads; onStop unregisters both. Data comes back through the
 * listener, which posts ContentChangeRunnable to copy getNonSystemApps() into localAppsAdapter.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miui.selterix.R;
import com.xiaomi.market.data.LocalAppCallback;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.widget.BaseFragment;

public class LocalAppsFragment extends BaseFragment {
    LocalAppAdapter localAppsAdapter;
    LocalAppManager dataManager;
    private LocalAppsCallback localListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View mRootView;
    private ListView listView;
    private EmptyLoadingView emptyView;

    public LocalAppsFragment() {
        this.dataManager = LocalAppManager.getInstance();
        this.localListener = new LocalAppsDataListener(this);
        this.itemClickListener = new LocalAppItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.market_local_apps, null);
        this.listView = (ListView) this.mRootView.findViewById(R.id.local_apps_list);
        this.emptyView = (EmptyLoadingView) this.mRootView.findViewById(R.id.loading);
        this.emptyView.setNoFitnessText(getString(R.string.market_no_local_apps));
        this.emptyView.setProgressText(getString(R.string.market_loading_installed_list));
        this.listView.setEmptyView(this.emptyView);
        this.localAppsAdapter = new LocalAppAdapter(this.activity);
        this.listView.setAdapter(this.localAppsAdapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // The adapter also acts as the list's recycler listener, so it is told when rows scroll
        // off and go back for reuse.
        this.listView.setRecyclerListener(this.localAppsAdapter);
        return this.mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached before reload so the results of that reload reach them;
        // onCreateView must already have run, because emptyView is used here.
        this.dataManager.addAppListener(this.localListener);
        this.dataManager.setInstalledListener(this.emptyView);
        this.dataManager.reload();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dataManager.removeAppListener(this.localListener);
        // Passing null replaces the empty view that onStart set as the installed listener.
        this.dataManager.setInstalledListener((LocalAppCallback) null);
    }
}
