/*
 * Lists yellow page entries in a ListView. onCreateView builds the adapter and item click and
 * context-menu handlers, and sets the loading view's empty message. onActivityCreated starts
 * loader 0 with ListLoaderCallbacks, which this fragment passes to itself. Every onResume reloads
 * mLoader, so the list refreshes each time the fragment returns to the foreground. onDetach
 * empties and releases the root view.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.adapter.YellowPageAdapter;
import com.miui.yellowpage.widget.LoadingProgressView;

public class YellowPageListFragment extends BaseYellowPageFragment {
    private ListView mListView;
    private ViewGroup mView;
    YellowPageAdapter adapter;
    ListLoaderCallbacks loaderCallbacks;
    LoadingProgressView loadingView;

    public YellowPageListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) inflater.inflate(R.layout.yellow_page_list, container, false);

        // Package-visible, along with loaderCallbacks and loadingView, so the callbacks and
        // listeners built with this fragment can reach them.
        adapter = new YellowPageAdapter(mActivity);
        mListView = (ListView) mView.findViewById(android.R.id.list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new ItemClickListener2(this));
        mListView.setOnCreateContextMenuListener(new ContextMenuListener(this));
        loadingView = (LoadingProgressView) mView.findViewById(R.id.loading_progress_view);
        loadingView.setEmptyTextRes(R.string.no_yellow_page_data);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mLoader is inherited and must already exist when the fragment first resumes.
        mLoader.reload();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderCallbacks = new ListLoaderCallbacks(this);
        getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mView != null) {
            mView.removeAllViews();
            mView = null;
        }
    }
}
