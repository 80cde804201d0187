/*
 * Holds the navigation groups that NavigationGroupDataEntry.buildEntries parses from a JSON array
 * string, and lets callers read them by index.
 */
package com.android.contacts.yellowpage;

import android.content.Context;

import java.util.List;

public class Navigation {
    private static final String TAG;
    private List<NavigationGroupDataEntry> mList;

    public Navigation(List<NavigationGroupDataEntry> list) {
        mList = list;
    }

    public NavigationGroupDataEntry getGroupByIndex(int index) {
        // There is no bounds check here, so an out-of-range index throws from List.get.
        return mList.get(index);
    }

    public int getSize() {
        return mList.size();
    }

    static {
        TAG = Navigation.class.getSimpleName();
    }

    public static Navigation buildEntry(Context context, String json) {
        return new Navigation(NavigationGroupDataEntry.buildEntries(context, json));
    }
}
