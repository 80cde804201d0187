/*
 * Feeds one navigation group's items into a grid as NavigationSubItem cells. The group is supplied
 * through bind, and until then the adapter reports no items and logs an error. Cells are inflated
 * once, reused through convertView, and bound to the item at their position.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;

/**
 * We use this to show the navigation grid items
 */
public class NavigationGroupAdapter extends BaseAdapter {
	private static final String TAG = "NavigationGroupAdapter";
	private Context mContext;
	private NavigationGroupDataEntry mDataEntry;

	public NavigationGroupAdapter(Context context) {
		mContext = context;
	}

	/**
	 * set the data
	 * @param data
	 */
	public void bind(NavigationGroupDataEntry data) {
		// No change notice is sent here; NavigationGroupItem.bind sets this adapter on the grid
		// again right after, which makes the grid reload.
		mDataEntry = data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A count of zero keeps the grid empty instead of failing when no group has been bound.
		int count = 0;
		if (mDataEntry != null) {
			count = mDataEntry.size();
		} else {
			Log.e(TAG, "data not bound");
		}
		return count;
	}

	@Override
	public NavigationItemDataEntry getItem(int position) {
		NavigationItemDataEntry entry = null;
		if (mDataEntry != null) {
			// NavigationGroupDataEntry.getItem returns null for an out-of-range position, so that
			// null also reaches the caller.
			entry = mDataEntry.getItem(position);
		} else {
			Log.e(TAG, "data not bound");
		}
		return entry;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationSubItem item;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// The layout's root must be a NavigationSubItem for this cast to work.
			item = (NavigationSubItem) inflater.inflate(R.layout.yellowpage_navigation_item, null);
		} else {
			item = (NavigationSubItem) convertView;
		}

		NavigationItemDataEntry dataEntry = getItem(position);
		// Every call rebinds, because a reused cell still shows its previous item; the entry may
		// be null if no group is bound.
		item.bind(dataEntry);
		return item;
	}
}
