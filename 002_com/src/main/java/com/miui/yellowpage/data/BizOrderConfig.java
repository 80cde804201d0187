/*
 * Turns a JSON array of business entries into two index-aligned name/code list pairs: one holds
 * every valid entry and the other holds only entries with a non-zero order. parse collects entries
 * into two priority queues, then drains each queue into its pair of lists. List order therefore
 * follows the queues' element ordering, not the input order. The constructor and getters just
 * store and return the four lists.
 */
package com.miui.yellowpage.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.PriorityQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizOrderConfig {

    /**
     * Default names and codes are index-aligned: position i in each list comes from the same
     * entry, and the sorted pair follows the same rule.
     */
    private ArrayList<String> mDefaultNames;

    private ArrayList<String> mDefaultCodes;

    private ArrayList<String> mSortedNames;

    private ArrayList<String> mSortedCodes;

    public BizOrderConfig(ArrayList<String> defaultNames, ArrayList<String> defaultCodes,
            ArrayList<String> sortedNames, ArrayList<String> sortedCodes) {
        mDefaultNames = defaultNames;
        mDefaultCodes = defaultCodes;
        mSortedNames = sortedNames;
        mSortedCodes = sortedCodes;
    }

    public ArrayList<String> getDefaultCodes() {
        return mDefaultCodes;
    }

    public ArrayList<String> getDefaultNames() {
        return mDefaultNames;
    }

    public ArrayList<String> getSortedNames() {
        return mSortedNames;
    }

    public ArrayList<String> getSortedCodes() {
        return mSortedCodes;
    }

    /**
     * Parses a JSON array of objects with "bizName", "bizCode" and "order".
     * Every item goes to the default lists; items with a non-zero order also
     * go to the sorted lists.
     *
     * @param json
     */
    public static BizOrderConfig parse(String json) {

        ArrayList<String> defaultNames = new ArrayList<String>();
        ArrayList<String> defaultCodes = new ArrayList<String>();
        ArrayList<String> sortedNames = new ArrayList<String>();
        ArrayList<String> sortedCodes = new ArrayList<String>();

        // Both queues are built without a comparator, so OrderedBizItem and NameSortKey elements
        // must be comparable on their own; poll then returns them smallest first.
        PriorityQueue<OrderedBizItem> sortedBizs = new PriorityQueue<OrderedBizItem>();
        PriorityQueue<NameSortKey> defaultBizs = new PriorityQueue<NameSortKey>();
        // A null or empty string skips parsing and yields a config with four empty lists.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bizItem = array.getJSONObject(i);
                    String name = bizItem.getString("bizName");
                    String code = bizItem.getString("bizCode");
                    int order = bizItem.getInt("order");
                    if (order == 0) {
                        defaultBizs.add(new NameSortKey(name, code));
                    } else {
                        defaultBizs.add(new NameSortKey(name, code));
                        sortedBizs.add(new OrderedBizItem(name, code, order));
                    }
                }
            } catch (JSONException e) {
                // A malformed item or missing key stops the loop, but entries already queued are
                // kept and still reach the lists.
                e.printStackTrace();
            }
        }

        while (!sortedBizs.isEmpty()) {
            OrderedBizItem item = (OrderedBizItem) sortedBizs.poll();
            String name = item.getName();
            String code = item.getSortKey();
            // Entries with an empty name or code are dropped here rather than at parse time, so
            // both lists in a pair always keep the same length.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                sortedNames.add(item.getName());
                sortedCodes.add(item.getSortKey());
            }
        }

        while (!defaultBizs.isEmpty()) {
            NameSortKey item = (NameSortKey) defaultBizs.poll();
            String name = item.getName();
            String code = item.getSortKey();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                defaultNames.add(item.getName());
                defaultCodes.add(item.getSortKey());
            }
        }

        return new BizOrderConfig(defaultNames, defaultCodes, sortedNames, sortedCodes);
    }
}
