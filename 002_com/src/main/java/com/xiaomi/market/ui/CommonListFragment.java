/*
 * Lists the locally installed apps from the shared LocalAppManager, with an EmptyLoadingView shown
 * when there are none. onCreateView builds the list, the adapter and the click handling. Between
 * onStart and onStop the fragment registers its data-change listener and gives the empty view to
 * the manager as the installed listener. Both are removed again in onStop, so the manager does not
 * keep calling into a stopped fragment.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xiaomi.market.R;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.widget.BaseFragment;

public class CommonListFragment extends BaseFragment {
    /**
     * The singleton is captured once, when the fragment is constructed.
     */
    LocalAppManager dataManager = LocalAppManager.getInstance();
    LocalAppsAdapter adapter;
    private LocalAppsCallback loadListener = new DataChangeListener(this);
    private ListView mListView;
    private View mRootView;
    private EmptyLoadingView emptyView;
    private AdapterView.OnItemClickListener itemClickListener = new LocalAppItemClickListener(this);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.local_app_list, null);
        this.mListView = (ListView) this.mRootView.findViewById(R.id.local_app_list);
        this.emptyView = (EmptyLoadingView) this.mRootView.findViewById(R.id.empty_view);
        // Sets the empty view's main text and its sub text for an empty local list.
        this.emptyView.setNoFitnessText(this.getString(R.string.local_app_empty));
        this.emptyView.setSubText(this.getString(R.string.local_app_empty_suggest));
        this.mListView.setEmptyView(this.emptyView);
        this.adapter = new LocalAppsAdapter(this.activity);
        this.mListView.setAdapter(this.adapter);
        this.mListView.setOnItemClickListener(this.itemClickListener);
        // The adapter also receives callbacks for rows the list recycles.
        this.mListView.setRecyclerListener(this.adapter);
        return this.mRootView;
    }

    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so updates arrive only while the fragment
        // is started.
        this.dataManager.addAppListener(this.loadListener);
        this.dataManager.setInstalledListener(this.emptyView);
    }

    public void onStop() {
        super.onStop();
        this.dataManager.removeAppListener(this.loadListener);
        this.dataManager.setInstalledListener(null);
    }
}
