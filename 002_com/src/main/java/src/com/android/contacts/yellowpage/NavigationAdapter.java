/*
 * Backs the outer list of navigation groups: each row is a NavigationGroupItem whose grid shows
 * one group's items. The adapter is empty until setNavigationData supplies a Navigation. A newly
 * inflated row gets its own NavigationGroupAdapter before it is bound, and reused rows keep
 * theirs.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;

/**
 * This Adapter will hold multiple <code>NavigationGroupItem</code>s, each with its own adapter.
 */
public class NavigationAdapter extends BaseAdapter {
	private static final String TAG = "NavigationAdapter";
	private Context mContext;
	private Activity mActivity;
	private Navigation mNavigation;

	public NavigationAdapter(Activity context) {
		mContext = context;
		mActivity = context;
	}

	/**
	 * Notifying makes the list ask for count and views again, so swapping data refreshes the rows
	 * already shown.
	 */
	public void setNavigationData(Navigation data) {
		mNavigation = data;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Before setNavigationData is called, the list has no rows.
		return mNavigation != null ? mNavigation.getSize() : 0;
	}

	@Override
	public NavigationGroupDataEntry getItem(int position) {
		return mNavigation != null ? mNavigation.getGroupByIndex(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationGroupItem container;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			// The adapter must be set here because NavigationGroupItem.bind uses it without a null
			// check; a reused container already has one.
			container = (NavigationGroupItem) inflater.inflate(
					R.layout.yellowpage_navigation_group, null);
			// we should bind an adapter for the created container
			container.setAdapter(new NavigationGroupAdapter(mContext));
		} else {
			container = (NavigationGroupItem) convertView;
		}

		// The position is passed so the first group can hide its divider.
		container.bind(mActivity, getItem(position), position);
		return container;
	}

}
