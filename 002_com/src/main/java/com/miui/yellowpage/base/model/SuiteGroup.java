/*
 * Parses a titled, described group of sub-suites. Each element of "suiteGroupInfo" becomes a
 * SubSuite. Each element of that entry's "subSuiteData" becomes a SuiteItem tagged with the
 * sub-suite's name. The result is null for empty input, an empty "desc" or no sub-suites.
 */
package com.miui.yellowpage.base.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuiteGroup {
    private String mTitle;
    private String description;
    List<SubSuite> suites;

    public SuiteGroup(String title, String description, List<SubSuite> suites) {
        mTitle = title;
        this.description = description;
        this.suites = suites;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<SubSuite> getSuites() {
        return suites;
    }

    public static SuiteGroup fromJson(String jsonData) {
        // Empty or null input returns null before any JSON is parsed.
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getString and getJSONArray throw JSONException for missing keys; the catch below
            // rethrows it, so malformed data reaches the caller as an exception, not null.
            String description = jsonObject.getString("desc");
            String title = jsonObject.getString("title");
            JSONArray suiteGroupData = jsonObject.getJSONArray("suiteGroupInfo");
            List<SubSuite> groups = new ArrayList<SubSuite>();
            if (suiteGroupData != null) {
                for (int i = 0; i < suiteGroupData.length(); ++i) {
                    JSONObject subItemObj = suiteGroupData.getJSONObject(i);
                    String groupTitle = subItemObj.getString("subSuiteName");
                    JSONArray subSuiteData = subItemObj.getJSONArray("subSuiteData");
                    List<SuiteItem> items = new ArrayList<SuiteItem>();
                    // A sub-suite with an empty "subSuiteData" is still added, with an empty item
                    // list.
                    if (subSuiteData != null && subSuiteData.length() > 0) {
                        for (int l = 0; l < subSuiteData.length(); ++l) {
                            JSONObject subItem = subSuiteData.getJSONObject(l);
                            String bizPhone = subItem.getString("bizPhone");
                            String code = subItem.getString("code");
                            String itemTitle = subItem.getString("title");
                            String itemSubtitle = subItem.getString("subTitle");
                            // All five item fields are required; one missing key in any item fails
                            // the whole parse.
                            String tips = subItem.getString("tips");
                            SuiteItem item = new SuiteItem(groupTitle, bizPhone, code, itemTitle, itemSubtitle, tips);

                            items.add(item);
                        }
                    }

                    SubSuite group = new SubSuite(items, groupTitle);
                    groups.add(group);
                }

                // For example, two sub-suites with "desc" "" return null, and so does a valid
                // "desc" with an empty "suiteGroupInfo".
                if (groups.size() > 0 && !TextUtils.isEmpty(description)) {
                    return new SuiteGroup(title, description, groups);
                }
            }
        } catch (Throwable t) {
            // The original Throwable reaches the caller, checked or not.
            throw sneakyThrow(t);
        }
        return null;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
