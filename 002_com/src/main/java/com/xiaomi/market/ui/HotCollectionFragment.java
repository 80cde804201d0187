/*
 * Shows app collections in a grid fed by a PagedAppLoader with id 0. The grid uses an
 * EmptyLoadingView as its empty view, and the loader receives that same view so load events drive
 * it. Scrolling goes through OnScrollLoadListener to HotCollectionLoaderTask, and every finished
 * load is handed to HotCollectionAdapter.setCollection. refresh() clears endReached and reloads
 * loader 0.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.miui.selterix.R;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.data.OnScrollLoadListener;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.PaddingGridView;
import com.xiaomi.market.widget.Refreshable;

public class HotCollectionFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<AppListHolder>, Refreshable {
    private View mRootView;
    private PaddingGridView gridView;
    private EmptyLoadingView loadingView;
    private HotCollectionAdapter adapter;

    protected boolean endReached = false;

    /**
     * Assigned only in onCreateLoader, so it stays null until the loader manager creates loader 0.
     */
    PagedAppLoader collectionLoader;

    private AbsListView.OnScrollListener scrollListener = new OnScrollLoadListener(
            new HotCollectionLoaderTask(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.market_common_grid_view, null);
        gridView = (PaddingGridView) mRootView.findViewById(R.id.gridView);
        loadingView = (EmptyLoadingView) mRootView.findViewById(R.id.loading);
        // Bottom-reached errors (code -3) from the loading view go to FragmentFlagListener before
        // any toast.
        this.loadingView.setBottomListener(new FragmentFlagListener(this));

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HotCollectionAdapter(activity);
        // The grid shows the loading view in place of its items while the adapter is empty.
        gridView.setEmptyView(loadingView);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);

        loadingView.setRefreshListener(this);

        loadingView.setProgressText(getString(R.string.market_loading_collection_list));

        // initLoader reuses an existing loader 0 after recreation, and otherwise calls
        // onCreateLoader below.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<AppListHolder> onCreateLoader(int id, Bundle args) {
        Loader<AppListHolder> loader = null;
        // Only id 0 is handled; any other id returns null.
        if (id == 0) {
            collectionLoader = new PagedAppLoader(activity);
            collectionLoader.setLoadingView(loadingView);
            loader = collectionLoader;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<AppListHolder> loader, AppListHolder data) {
        adapter.setCollection(data);
    }

    @Override
    public void onLoaderReset(Loader<AppListHolder> arg0) {

    }

    @Override
    public void refresh() {
        endReached = false;

        // Assumes loader 0 exists and is a AsyncLoader.
        AsyncLoader loader = (AsyncLoader) getLoaderManager().getLoader(0);
        loader.reload();
    }
}
