/*
 * Fragment that shows a list backed by YellowPageAdapter2. onCreateView inflates the layout,
 * attaches the adapter, the item click handler and the context menu listener to the list, and sets
 * the loading view's empty text. onActivityCreated then starts loader 0 with
 * PageListLoaderCallbacks. Every onResume asks the shared mLoader to reload.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.yellowpage.adapter.YellowPageAdapter2;
import com.miui.yellowpage.widget.LoadingProgressView;

public class YellowPageListFragmentHost extends BaseYellowPageFragment {
    YellowPageAdapter2 adapter;
    LoadingProgressView loadingView;
    PageListLoaderCallbacks loaderCallbacks;
    private ListView mListView;
    private ViewGroup mView;

    @Override
    public void onResume() {
        super.onResume();
        this.mLoader.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = ((ViewGroup) inflater.inflate(2130903231, container, false));
        this.adapter = new YellowPageAdapter2(this.mActivity);
        this.mListView = ((ListView) this.mView.findViewById(android.R.id.list));
        this.mListView.setAdapter(this.adapter);
        this.mListView.setOnItemClickListener(new ItemClickHandler(this));
        this.mListView.setOnCreateContextMenuListener(new YellowPageMenuFragment(this));
        this.loadingView = ((LoadingProgressView) this.mView.findViewById(2131690149));
        this.loadingView.setEmptyTextRes(2131495375);
        return this.mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loaderCallbacks = new PageListLoaderCallbacks(this);
        getLoaderManager().initLoader(0, null, this.loaderCallbacks);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check makes a repeat detach, or one before any view exists, do nothing;
        // clearing the field drops the fragment's hold on the view tree.
        if (this.mView != null) {
            this.mView.removeAllViews();
            this.mView = null;
        }
    }
}
