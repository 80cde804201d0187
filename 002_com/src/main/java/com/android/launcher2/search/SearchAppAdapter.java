/*
 * Adapts a list of search matches to the result grid. Each position gets a fresh icon view from
 * SearchAppIcon.createFromInfo. setItems swaps the list and refreshes the grid, and a null list
 * shows no cells.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;

import java.util.List;

public class SearchAppAdapter extends BaseAdapter {

	private List<SearchAppItemInfo> items;
	private final Launcher launcher;

	public SearchAppAdapter(Context context) {
		launcher = LauncherApplication.getLauncher(context);
	}

	public void setItems(List<SearchAppItemInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position; the grid's click handlers read the
		// SearchAppItemInfo from the clicked view's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new icon view.
		SearchAppItemInfo item = items.get(position);
		return SearchAppIcon.createFromInfo(launcher, item);
	}

}
