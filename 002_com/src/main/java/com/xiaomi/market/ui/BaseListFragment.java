/*
 * Base fragment for an app list that is fed by loader id 0 through an AppListAdapter, with an
 * EmptyLoadingView standing in while the list is empty. onCreateView inflates the subclass layout
 * and wires the empty view, adapter and listeners. onActivityCreated starts the loader when
 * shouldAutoLoad allows it. onCreateLoader creates the subclass loader, links its results to the
 * empty view and gives its ref to the adapter. Each finished load reaches the adapter through
 * showResult. Subclasses supply the layout, the list id and the loader, and may replace the
 * adapter, the empty-view bottom listener and the auto-load choice.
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

import com.xiaomi.market.R;
import com.xiaomi.market.data.ListScrollListener;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

public abstract class BaseListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<AppListResult>, Refreshable {
    protected AppListAdapter adapter;
    protected String categoryId;
    protected EmptyLoadingView emptyView;
    protected boolean loadingFlag;
    protected BaseAppLoader loader;
    protected ListView mListView;
    protected View mRootView;
    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
    private AbsListView.OnScrollListener mOnScrollListener = new ListScrollListener(new LoaderReloadRunnable(this));

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // categoryId stays null when there are no arguments or the key is absent.
            this.categoryId = bundle.getString("args_category_id");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached here and layout params from a
        // container are not applied.
        this.mRootView = inflater.inflate(this.getLayoutResource(), null);
        this.mListView = (ListView) this.mRootView.findViewById(this.getListViewResource());
        this.emptyView = (EmptyLoadingView) this.mRootView.findViewById(R.id.empty_view);
        this.emptyView.setRefreshListener(this);
        this.emptyView.setSubText(this.getString(R.string.app_list_empty_suggest));
        this.emptyView.setBottomListener(this.createEmptyListener());
        // The hook runs after the empty view is set up but before the adapter is attached, so a
        // subclass sees the list without an adapter.
        this.onListViewReady(this.mListView);
        this.mListView.setEmptyView(this.emptyView);
        // The adapter must exist before any loader is created, because onCreateLoader calls setRef
        // on it.
        this.adapter = this.createAdapter(this.activity);
        this.mListView.setAdapter(this.adapter);
        this.mListView.setOnItemClickListener(this.itemClickListener);
        // The adapter also receives callbacks for rows the list recycles.
        this.mListView.setRecyclerListener(this.adapter);
        this.mListView.setOnScrollListener(this.mOnScrollListener);
        return this.mRootView;
    }

    protected BackPressConsumer createEmptyListener() {
        return new LoaderCancelCheckOwner(this);
    }

    protected void onListViewReady(ListView listView) {
    }

    protected abstract BaseAppLoader createLoader(Context context);

    protected abstract int getLayoutResource();

    protected abstract int getListViewResource();

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (shouldAutoLoad()) {
            this.getLoaderManager().initLoader(0, null, this);
        }
    }

    public Loader<AppListResult> onCreateLoader(int pid, Bundle args) {
        // Only id 0 is served; any other id gets null.
        if (pid == 0) {
            this.loader = this.createLoader(this.activity);
            // The empty view receives the loader's results, so it can reflect the loading and
            // empty states.
            this.loader.setResultListener(this.emptyView);
            this.adapter.setRef(this.loader.getRef());
            return this.loader;
        }
        return null;
    }

    public void onLoadFinished(Loader<AppListResult> loader, AppListResult data) {
        this.showResult(data);
    }

    public void onLoaderReset(Loader<AppListResult> loader) {
    }

    protected AppListAdapter createAdapter(Context context) {
        return new AppListAdapter(context);
    }

    protected void showResult(AppListResult appListResult) {
        this.adapter.setResult(appListResult);
    }

    public void refresh() {
        // Requires loader 0 to have been created already and to be an AsyncLoader.
        AsyncLoader loader = (AsyncLoader) this.getLoaderManager().getLoader(0);
        loader.reload();
    }

    /**
     * Returning false leaves starting loader 0 to the subclass.
     */
    protected boolean shouldAutoLoad() {
        return true;
    }
}
