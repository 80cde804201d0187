/*
 * Converts a JSON array of context/time items into timeline entries, each flagged by its position
 * as first or last.
 */
package com.miui.yellowpage.entry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineEntry {
    private String context;
    private boolean first;
    private boolean last;
    private String time;

    public TimelineEntry(String context, String time, boolean isFirst, boolean isLast) {
        this.context = context;
        this.time = time;
        this.first = isFirst;
        this.last = isLast;
    }

    public String getContext() {
        return this.context;
    }

    public String getTime() {
        return this.time;
    }

    public boolean isFirst() {
        return this.first;
    }

    public boolean isLast() {
        return this.last;
    }

    /**
     * A null array gives an empty list, and a single item is both first and last.
     */
    public static ArrayList<TimelineEntry> parseItems(JSONArray jsonArray) {
        ArrayList<TimelineEntry> items = new ArrayList<>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    items.add(new TimelineEntry(jsonItem.getString("context"), jsonItem.getString("time"), i == 0, i == jsonArray.length() - 1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                items.clear();
            }
        }
        return items;
    }
}
