/*
 * Shows the categories under one parent id, loaded through the loader manager and rebound whenever
 * a load finishes. The parent id comes from the fragment arguments in onCreate and falls back to
 * "0" in onCreateView. onCreateView runs before onActivityCreated starts loader 0, so the loader
 * always gets a non-empty id. The EmptyLoadingView is both the list's empty view and the loader's
 * loading view, and its refresh listener is this fragment, whose refresh reloads that same loader.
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

import com.miui.selterix.R;
import com.xiaomi.market.loader.CategoryListLoader;
import com.xiaomi.market.loader.CategoryResult;
import com.xiaomi.market.loader.AsyncLoader;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

public class CategoryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<CategoryResult>,
        Refreshable {

    protected EmptyLoadingView emptyView;
    private CategoryListAdapter categoryAdapter;

    private View mRootView;
    private ListView listView;

    /**
     * Null until onCreate reads it from the arguments; onCreateView replaces null or empty with
     * "0".
     */
    private String categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("args_category_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.market_category, null);

        listView = (ListView) mRootView.findViewById(R.id.category_list);
        emptyView = (EmptyLoadingView) mRootView.findViewById(R.id.loading);
        emptyView.setRefreshListener(this);
        emptyView.setProgressText(getString(R.string.market_loading_category_list));
        listView.setEmptyView(emptyView);

        // The adapter starts empty; rows arrive only through onLoadFinished.
        categoryAdapter = new CategoryListAdapter(activity);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(itemClickListener);

        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "0";
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager loaderManager = getLoaderManager();
        // Loader id 0 is the only id onCreateLoader handles, and refresh looks up the same id.
        loaderManager.initLoader(0, null, this);
    }

    @Override
    public Loader<CategoryResult> onCreateLoader(int id, Bundle args) {
        Loader<CategoryResult> loader = null;
        // Any other id yields null, so loader 0 is the only loader this fragment can create.
        if (id == 0) {
            CategoryListLoader categoryListLoader = new CategoryListLoader(activity);
            categoryListLoader.setParentId(categoryId);
            categoryListLoader.setLoadingView(emptyView);
            loader = categoryListLoader;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<CategoryResult> loader, CategoryResult result) {
        // Hands the result's categories to the adapter; the result must be non-null, since its
        // field is read directly.
        categoryAdapter.onCategoryLoaded(result);
    }

    @Override
    public void onLoaderReset(Loader<CategoryResult> loader) {
    }

    @Override
    public void refresh() {
        // Relies on loader 0 having been created in onActivityCreated and being a
        // AsyncLoader.
        AsyncLoader loader = (AsyncLoader) getLoaderManager()
                .getLoader(0);
        loader.reload();
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreateView attaches
     * it, even though it is declared last.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);
}
