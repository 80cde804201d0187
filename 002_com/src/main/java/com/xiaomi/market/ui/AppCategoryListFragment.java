/*
 * Lists the categories under one parent id, fetched by a loader and shown through a
 * CategoryAdapter. onCreate reads the parent id from the arguments, and onCreateView falls back to
 * "0" when it is null or empty. onActivityCreated then starts loader 0, which reads that id, so
 * this call order must hold. The EmptyLoadingView is both the list's empty view and the loader's
 * result listener, and its refresh action reloads the same loader.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.loader.CategoryListLoader;
import com.xiaomi.market.loader.CategoryResult;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

public class AppCategoryListFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<CategoryResult>, Refreshable {
    private CategoryAdapter categoryAdapter;
    private View mRootView;
    protected EmptyLoadingView emptyLoadingView;
    private ListView mListView;

    private String categoryId;

    /**
     * A single listener kept for the fragment's life, holding a reference to this fragment.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params on the layout's root element are not
        // applied.
        mRootView = inflater.inflate(R.layout.category_index_view, null);
        mListView = (ListView) mRootView.findViewById(2131690390);
        emptyLoadingView = (EmptyLoadingView) mRootView.findViewById(R.id.emptyLoadingView);
        emptyLoadingView.setRefreshListener(this);
        emptyLoadingView.setSubText(getString(R.string.loading_waitting_tips));
        // The loading view takes the list's place while the adapter is empty.
        mListView.setEmptyView(emptyLoadingView);
        categoryAdapter = new CategoryAdapter(activity);
        mListView.setAdapter(categoryAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        // Must be set before onActivityCreated creates the loader, which copies the id.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "0";
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("args_category_id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader returns an existing loader with id 0 instead of starting a new one, so its
        // data survives a recreated view.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<CategoryResult> onCreateLoader(int id, Bundle args) {
        Loader<CategoryResult> loader = null;
        // Any other id gets null.
        if (id == 0) {
            CategoryListLoader categoryListLoader = new CategoryListLoader(activity);
            categoryListLoader.setParentId(categoryId);
            categoryListLoader.setResultListener(emptyLoadingView);
            loader = categoryListLoader;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<CategoryResult> loader, CategoryResult categoryResult) {
        // Each result replaces the adapter's categories.
        categoryAdapter.refreshCategories(categoryResult);
    }

    @Override
    public void onLoaderReset(Loader<CategoryResult> loader) {
        // nothing to do
    }

    @Override
    public void refresh() {
        // Requires loader 0 to exist, so this only works after onActivityCreated has run.
        AsyncLoader loader = (AsyncLoader) getLoaderManager().getLoader(0);
        loader.reload();
    }
}
