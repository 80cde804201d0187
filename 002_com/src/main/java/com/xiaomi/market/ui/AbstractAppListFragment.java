/*
 * Base fragment for a list of apps fed by an Android loader. Subclasses choose the layout, the
 * list view id and the loader, and may replace the adapter, the list setup and the empty-view
 * callback. onCreate reads the category id from the arguments. onCreateView inflates the layout
 * and wires the list to the adapter, the loading view and the click and scroll listeners, and
 * onActivityCreated then starts loader 0. When that loader is created it receives the loading view
 * and passes its ref to the adapter, and each finished result reaches the adapter through
 * bindResult.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miui.selterix.R;
import com.xiaomi.market.data.OnScrollLoadListener;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

public abstract class AbstractAppListFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<AppListResult>, Refreshable {
    protected AppListAdapter adapter;
    protected String categoryId;
    protected boolean footerShown;
    /**
     * Set only in onCreateLoader, and only for id 0.
     */
    BaseAppLoader loader;
    protected EmptyLoadingView loadingView;
    protected ListView listView;
    protected View mRootView;
    private AdapterView.OnItemClickListener itemClickListener = new CommonAppItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new OnScrollLoadListener(new ReloadRunnable(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the fragment has no arguments; subclasses pass it to their loader as
            // it is.
            this.categoryId = bundle.getString("args_category_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies its layout params to the root view.
        this.mRootView = layoutInflater.inflate(getLayoutId(), null);
        this.listView = (ListView) this.mRootView.findViewById(getListViewId());
        this.loadingView = (EmptyLoadingView) this.mRootView.findViewById(R.id.loading);
        this.loadingView.setRefreshListener(this);
        this.loadingView.setProgressText(getString(R.string.market_loading_app_list));
        this.loadingView.setBottomListener(createEmptyCallback());
        // The subclass hook runs before setAdapter, so headers and footers added there are already
        // in place when the adapter is attached.
        setupListView(this.listView);
        // The loading view doubles as the list's empty view, so it is the view shown whenever the
        // adapter has no items.
        this.listView.setEmptyView(this.loadingView);
        this.adapter = createAdapter(this.activity);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // The adapter is also the recycler listener, so rows moved to the scrap heap are unbound.
        this.listView.setRecyclerListener(this.adapter);
        this.listView.setOnScrollListener(this.scrollListener);
        return this.mRootView;
    }

    protected BackPressConsumer createEmptyCallback() {
        return new CommonFragmentListener(this);
    }

    protected void setupListView(ListView listView) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id 0 is the only id onCreateLoader builds a loader for, and the one refresh looks up.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<AppListResult> onCreateLoader(int id, Bundle args) {
        Loader<AppListResult> loader = null;
        // Any other id returns null.
        if (id == 0) {
            this.loader = createLoader(this.activity);
            this.loader.setLoadingView(this.loadingView);
            // The adapter needs the loader's ref before it binds rows, because every row's RefInfo
            // is built from it.
            this.adapter.setRef(this.loader.getRef());
            loader = this.loader;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<AppListResult> loader, AppListResult result) {
        bindResult(result);
    }

    @Override
    public void onLoaderReset(Loader<AppListResult> loader) {
    }

    protected AppListAdapter createAdapter(Context context) {
        return new AppListAdapter(context);
    }

    protected abstract BaseAppLoader createLoader(Context context);

    protected abstract int getLayoutId();

    protected abstract int getListViewId();

    /**
     * Subclasses override this to read more of the result; the base only hands the app list to the
     * adapter.
     */
    protected void bindResult(AppListResult result) {
        this.adapter.setResult(result);
    }

    /**
     * Needs loader 0 to exist already and to be a AsyncLoader.
     */
    @Override
    public void refresh() {
        ((AsyncLoader) getLoaderManager().getLoader(0)).reload();
    }
}
