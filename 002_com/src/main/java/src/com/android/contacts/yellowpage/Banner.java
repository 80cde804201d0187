/*
 * Holds the banner entries parsed from a JSON object's "banner" array and gives indexed access to
 * them; fromJSON never throws and falls back to an empty banner, so getCount is zero rather than
 * an error when parsing fails.
 */
package com.android.contacts.yellowpage;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner {
	private List<NavigationBannerItemDataEntry> mList;

	public Banner(List<NavigationBannerItemDataEntry> list) {
		mList = list;
	}

	public NavigationBannerItemDataEntry getEntry(int index) {
		// An out-of-range index, such as -1 or getCount(), yields null instead of an exception.
		if (index >= 0 && index < mList.size()) {
			return mList.get(index);
		}
		return null;
	}

	public int getCount() {
		return mList.size();
	}

	public static Banner fromJSON(Context context, String text) {
		try {
			// Any failure, such as malformed text or text "{}" with no "banner" key, is caught,
			// and the empty banner below is returned.
			JSONArray jsonArray = new JSONObject(text).getJSONArray("banner");
			return new Banner(
					NavigationBannerItemDataEntry.buildEntries(context, jsonArray));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fallback
		return new Banner(Collections.<NavigationBannerItemDataEntry> emptyList());
	}
}
