/*
 * Lists update history loaded by a ClearableLoader. onCreateView finds the list and the empty
 * view. onActivityCreated configures them, sets an UpdateHistoryAdapter and starts loader 0, and
 * onLoadFinished hands data.items to the adapter. refresh and clearAndReload use this.loader,
 * which only onCreateLoader assigns, so they depend on initLoader having created it.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.loader.ClearableLoader;
import com.xiaomi.market.loader.ResultHolder;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;
import com.xiaomi.market.widget.TaskExecutor;

public class UpdateHistoryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ResultHolder>, Refreshable {
    private UpdateHistoryAdapter adapter;
    private ListView listView;
    private ClearableLoader loader;
    private EmptyLoadingView emptyView;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned root is attached by the fragment system.
        this.mRootView = inflater.inflate(R.layout.market_common_list_view, (ViewGroup) null);
        this.listView = (ListView) this.mRootView.findViewById(android.R.id.list);
        this.emptyView = (EmptyLoadingView) this.mRootView.findViewById(R.id.loading);
        return this.mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.emptyView.setProgressText(getString(R.string.market_loading_update_history_list));
        this.emptyView.setNoFitnessText(getString(R.string.market_no_update_records));
        this.emptyView.setButtonEnabled(false);
        // The refresh listener is set even though the button is disabled. refresh reloads through
        // this.loader.
        this.emptyView.setRefreshListener(this);
        this.listView.setEmptyView(this.emptyView);
        this.adapter = new UpdateHistoryAdapter(this.activity);
        this.listView.setAdapter(this.adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void refresh() {
        this.loader.reload(true);
    }

    @Override
    public Loader<ResultHolder> onCreateLoader(int id, Bundle args) {
        // Only id 0 gets a loader; it reports progress to emptyView and is kept for refresh and
        // clearing. Any other id returns null.
        ClearableLoader loader=null;
        if (id == 0) {
            loader = new ClearableLoader(this.activity);
            loader.setLoadingView(this.emptyView);
            if (loader instanceof AsyncLoader) {
            }
            this.loader = loader;
            return this.loader;
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<ResultHolder> loader) {
    }

    @Override
    public void onLoadFinished(Loader<ResultHolder> loader, ResultHolder data) {
        // A null result clears the list through setApps.
        this.adapter.setApps(data == null ? null : data.items);
    }

    public void clearAndReload() {
        // The runnable goes to TaskExecutor, and without waiting for it the loader's cached result
        // and the adapter are emptied and emptyView is told the load has ended.
        TaskExecutor.execute(new ClearHistoryRunnable2(this));
        this.loader.clearResult();
        this.adapter.setApps(null);
        this.emptyView.onLoadEnd(false, false);
    }
}
