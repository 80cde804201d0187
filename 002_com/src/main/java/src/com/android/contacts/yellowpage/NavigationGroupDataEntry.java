/*
 * Holds one named navigation group and its items, and parses a JSON array of groups, each with a
 * "name" and a "data" value that is read as text and parsed by
 * NavigationItemDataEntry.buildEntries. Items are read by position with a range check.
 */
package com.android.contacts.yellowpage;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationGroupDataEntry {
	private final static String TAG = "NavigationGroupDataEntry";
	private String mName;
	private List<NavigationItemDataEntry> mList;

	public NavigationGroupDataEntry(String name,
			List<NavigationItemDataEntry> list) {
		mName = name;
		mList = list;
	}

	public NavigationItemDataEntry getItem(int position) {
		// Positions outside 0 to size() - 1 return null, which NavigationGroupAdapter passes on.
		if (position >= 0 && position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	public int size() {
		return mList.size();
	}

	public String getName() {
		return mName;
	}

	public static List<NavigationGroupDataEntry> buildEntries(Context context, String content) {
		List<NavigationGroupDataEntry> dataEntries = new LinkedList<NavigationGroupDataEntry>();
		try {
			// One try block covers the whole loop, so the first bad group ends parsing and the
			// groups built so far are returned; if the third group has no "name", the result holds
			// the first two.
			JSONArray arr = new JSONArray(content);
			for (int i = 0; i < arr.length(); ++i) {
				JSONObject elem = arr.getJSONObject(i);
				String group_name = elem.getString("name");
				NavigationGroupDataEntry dataEntry =
						new NavigationGroupDataEntry(
								group_name,
								NavigationItemDataEntry.buildEntries(
										context, elem.getString("data")));
				dataEntries.add(dataEntry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataEntries;
	}
}
