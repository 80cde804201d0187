/*
 * Represents one step of a timeline, with a text and a time, flagged when it is the first or last
 * step. parseList turns a JSON array of objects with context and time keys into entries, marking
 * index 0 as first and the final index as last, so a one-element array yields an entry that is
 * both.
 */
package com.miui.yellowpage.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineEntry {
    private String context;
    private boolean first;
    private boolean last;
    private String time;

    public TimelineEntry(String context, String time, boolean first, boolean last) {
        this.context = context;
        this.time = time;
        this.first = first;
        this.last = last;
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
     * Never returns null. A null array gives an empty list, and any JSONException prints its trace
     * and clears the entries already added, so parsing is all or nothing.
     */
    public static ArrayList<TimelineEntry> parseList(JSONArray jsonArray) {
        ArrayList<TimelineEntry> result = new ArrayList();
        if (jsonArray != null) {
            try {
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    boolean isFirstItem = i == 0;
                    // With three elements, only index 2 is marked last.
                    boolean isLastItem = i == jsonArray.length() - 1;
                    String context = j.getString("context");
                    String time = j.getString("time");
                    result.add(new TimelineEntry(context, time, isFirstItem, isLastItem));
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.clear();
            }
        }
        return result;
    }
}
