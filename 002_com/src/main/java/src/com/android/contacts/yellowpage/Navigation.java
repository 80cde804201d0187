/*
 * Wraps the ordered navigation groups parsed by NavigationGroupDataEntry.buildEntries and serves
 * them by index to NavigationAdapter.
 */
package com.android.contacts.yellowpage;

import android.content.Context;

import java.util.List;

public class Navigation {
	private static final String TAG = "Navigation";
	private List<NavigationGroupDataEntry> mList;

	public Navigation(List<NavigationGroupDataEntry> list) {
		mList = list;
	}

	public NavigationGroupDataEntry getGroupByIndex(int index) {
		// Unlike Banner.getEntry, there is no range check, so callers must keep the index within 0
		// to getSize() - 1.
		return mList.get(index);
	}

	public int getSize() {
		return mList.size();
	}

	public static Navigation buildEntry(Context context, String content) {
		List<NavigationGroupDataEntry> entries =
				NavigationGroupDataEntry.buildEntries(context, content);
		return new Navigation(entries);
	}
}
