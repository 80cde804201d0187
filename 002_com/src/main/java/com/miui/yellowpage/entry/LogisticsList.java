package com.miui.yellowpage.entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The carriers that an express inquiry module offers ("kuaidiList"): a JSON array of
 * {"name", "bizCode", "recommend"}. The picker shows the names and returns the code; recommended
 * carriers are listed once more on top.
 */
public class LogisticsList {
    private final ArrayList<String> presentations = new ArrayList<String>();
    private final ArrayList<String> backendData = new ArrayList<String>();
    private final ArrayList<String> recommendPresentations = new ArrayList<String>();
    private final ArrayList<String> recommendBackendData = new ArrayList<String>();

    /** An empty list for a missing or malformed text. */
    public static LogisticsList parse(String text) {
        LogisticsList list = new LogisticsList();
        if (text == null || text.length() == 0) {
            return list;
        }
        try {
            JSONArray items = new JSONArray(text);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String name = item.getString("name");
                String code = item.getString("bizCode");
                list.presentations.add(name);
                list.backendData.add(code);
                if (item.optBoolean("recommend")) {
                    list.recommendPresentations.add(name);
                    list.recommendBackendData.add(code);
                }
            }
        } catch (JSONException e) {
            return new LogisticsList();
        }
        return list;
    }

    public ArrayList<String> getPresentations() {
        return presentations;
    }

    public ArrayList<String> getBackendData() {
        return backendData;
    }

    public ArrayList<String> getRecommendPresentations() {
        return recommendPresentations;
    }

    public ArrayList<String> getRecommendBackendData() {
        return recommendBackendData;
    }
}
