/*
 * Builds a list of banner items from the "banner" array of a JSON object and gives indexed access
 * to them. The items are built by NavigationBannerItemDataEntry.buildEntries. Any exception while
 * parsing yields an empty banner instead of null.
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

    /**
     * An index outside the list returns null rather than throwing, so index 3 on three items gives
     * null.
     */
    public NavigationBannerItemDataEntry getEntry(int index) {
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    public int getCount() {
        return mList.size();
    }

    public static Banner fromJSON(Context context, String json) {
        Banner banner;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("banner");
            banner = new Banner(NavigationBannerItemDataEntry.buildEntries(context, array));
        } catch (Exception e) {
            e.printStackTrace();
            // The empty fallback keeps getCount at 0 for callers.
            banner = new Banner(Collections.<NavigationBannerItemDataEntry>emptyList());
        }
        return banner;
    }
}
