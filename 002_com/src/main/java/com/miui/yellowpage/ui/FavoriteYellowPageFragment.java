/*
 * Shows the favorite yellow pages as a list that refreshes each time the fragment comes back to
 * the foreground. onCreateView builds the list, its adapter, its click and context-menu listeners
 * and the loading view. onActivityCreated then registers the loader callbacks under loader id 0.
 * onResume asks the inherited mLoader to reload.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.adapter.FavoriteAdapter;
import com.miui.yellowpage.widget.LoadingProgressView;

public class FavoriteYellowPageFragment extends BaseFragment {
    FavoriteAdapter favoriteAdapter;
    private ListView favoriteListView;
    FavoriteLoaderCallbacks loaderCbs;
    LoadingProgressView loadingProgressView;

    @Override
    public void onResume() {
        super.onResume();
        // mLoader comes from BaseFragment and is dereferenced with no null check, so it must
        // already be set by the time onResume runs, after onActivityCreated.
        mLoader.reload();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        View contentView = layoutInflater.inflate(R.layout.favorite_yellow_page_fragment, parent, false);
        favoriteAdapter = new FavoriteAdapter(mActivity);
        // The layout must contain a ListView with the framework id android.R.id.list, or the cast
        // and the calls after it fail.
        favoriteListView = ((ListView) contentView.findViewById(android.R.id.list));
        favoriteListView.setAdapter(favoriteAdapter);
        favoriteListView.setOnItemClickListener(new FavoriteItemClickListener(this));
        favoriteListView.setOnCreateContextMenuListener(new FavoriteContextMenuListener(this));
        loadingProgressView = ((LoadingProgressView) contentView.findViewById(R.id.loading_view));
        // This text is what the loading view shows when the load ends with nothing to list.
        loadingProgressView.setEmptyTextRes(R.string.general_no_yellow_page);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderCbs = new FavoriteLoaderCallbacks(this);
        // initLoader reuses an existing loader with id 0 if the LoaderManager already has one, for
        // example after a configuration change.
        getLoaderManager().initLoader(0, null, loaderCbs);
    }

}
