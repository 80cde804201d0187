/*
 * Search result for a yellow page. Title, description, icon, data and id come from
 * YellowPage.fromJson; distance is read from the same JSON.
 */
package com.miui.yellowpage.base.model;

import normerio.miui.provider.yellowpage.model.YellowPage;

import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageEntry extends SearchResultDataEntry {
    private String distance;
    private long pageId;

    public String getDistance() {
        return distance;
    }

    public long getPageId() {
        return pageId;
    }

    public YellowPageEntry(String title, String description, String icon, Object data, String distance, long pageId) {
        super(title, description, icon, SearchResultDataEntry$Type.YELLOW_PAGE, data);
        this.distance = distance;
        this.pageId = pageId;
    }

    public static YellowPageEntry fromJson(String data) {
        YellowPage page = YellowPage.fromJson(data);
        String distance = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives "" when "distance" is absent; distance stays null only when the JSON
            // itself fails to parse.
            distance = jsonObject.optString("distance");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Name, address and thumbnail name fill title, description and icon, and the page itself
        // becomes the data payload.
        return new YellowPageEntry(page.getName(), page.getAddress(), page.getThumbnailName(), page, distance, page.getId());
    }
}
