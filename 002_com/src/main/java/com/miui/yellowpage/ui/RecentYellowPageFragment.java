/*
 * Shows recently used yellow pages in a list that reloads whenever the fragment resumes.
 * onCreateView sets up the list, the RecentAdapter, item-click and context-menu listeners, and the
 * loading view's empty text. onActivityCreated registers RecentLoaderCallbacks as loader id 0.
 * After that, onResume calls reload on the inherited mLoader.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.adapter.RecentAdapter;
import com.miui.yellowpage.widget.LoadingProgressView;

public class RecentYellowPageFragment extends BaseFragment {
	RecentAdapter recentAdapter;
	private ListView recentListView;
	RecentLoaderCallbacks loaderCbs;
	LoadingProgressView loadingProgressView;

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		// The inflated view is not attached here; the fragment framework adds the returned view to
		// the container.
		View localView = layoutInflater.inflate(
				R.layout.recent_yellow_page_fragment, viewGroup, false);
		recentAdapter = new RecentAdapter(mActivity);
		recentListView = ((ListView) localView
				.findViewById(android.R.id.list));
		recentListView.setAdapter(recentAdapter);
		recentListView
				.setOnItemClickListener(new RecentItemClickListener(this));
		recentListView
				.setOnCreateContextMenuListener(new RecentContextMenu(this));
		loadingProgressView = ((LoadingProgressView) localView
				.findViewById(R.id.loading_view));
		// This message appears when no recent entries load.
		this.loadingProgressView.setEmptyTextRes(R.string.general_no_yellow_page);
		return localView;
	}

	@Override
	public void onResume() {
		super.onResume();
        // This assumes mLoader was set earlier. It is inherited and used without a null check.
        mLoader.reload();
	}

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loaderCbs = new RecentLoaderCallbacks(this);
        // Loader id 0 and null arguments; an existing loader with this id is reused instead of
        // being recreated.
        getLoaderManager().initLoader(0, null, loaderCbs);
    }

}
