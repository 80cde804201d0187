/*
 * A named group of navigation items. It is built from a JSON array in which each object supplies a
 * "name" and a "data" string. NavigationItemDataEntry.buildEntries parses that string into the
 * group's items.
 */
package com.android.contacts.yellowpage;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationGroupDataEntry {
    private static final String TAG = "NavigationGroupDataEntry";
    private List<NavigationItemDataEntry> mList;
    private String mName;

    public NavigationGroupDataEntry(String groupName, List<NavigationItemDataEntry> data) {
        mName = groupName;
        mList = data;
    }

    public NavigationItemDataEntry getItem(int index) {
        // An index outside the list returns null instead of throwing.
        return (index < 0 || index >= mList.size()) ? null : mList.get(index);
    }

    public int size() {
        return mList.size();
    }

    public String getName() {
        return mName;
    }

    public static List<NavigationGroupDataEntry> buildEntries(Context context, String json) {
        List<NavigationGroupDataEntry> list = new LinkedList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int entryIndex = 0; entryIndex < array.length(); entryIndex++) {
                JSONObject jObj = array.getJSONObject(entryIndex);
                // "data" is read as a string, not an array, and is passed on to be parsed again.
                list.add(new NavigationGroupDataEntry(jObj.getString("name"), NavigationItemDataEntry.buildEntries(context, jObj.getString("data"))));
            }
        } catch (JSONException e) {
            // A JSONException ends the loop but keeps the groups already added. If the third
            // object lacks "name", the first two groups are still returned. Input that is not a
            // JSON array gives an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
