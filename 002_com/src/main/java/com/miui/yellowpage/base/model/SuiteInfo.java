/*
 * Parses a suite description JSON into a title, a description and a list of groups, each holding
 * SuiteItem rows. The title, description and groups are kept as given. fromJson returns null for
 * empty input, when no groups are parsed, or when desc is empty. A JSON error is rethrown to the
 * caller unchecked.
 */
package com.miui.yellowpage.base.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuiteInfo {

    private String mTitle;

    private String description;

    /**
     * Package-visible and returned directly by getGroups, so callers share the same list instance.
     */
    List<SuiteGroup> groups;

    public SuiteInfo(String title, String desc, List<SuiteGroup> groups) {
        mTitle = title;
        this.description = desc;
        this.groups = groups;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<SuiteGroup> getGroups() {
        return groups;
    }

    /**
     * Example: a suiteGroupInfo array with two groups, the first having an empty subSuiteData,
     * gives a SuiteInfo with two SuiteGroups, the first holding no items, provided desc is
     * non-empty.
     */
    public static SuiteInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jobj = new JSONObject(json);
            String desc = jobj.getString("desc");
            String title = jobj.getString("title");
            JSONArray suiteGroupInfoJsonArray = jobj.getJSONArray("suiteGroupInfo");

            List<SuiteGroup> suiteGroupList = new ArrayList<SuiteGroup>();
            if (suiteGroupInfoJsonArray == null) {
                return null;
            }


            for (int i = 0; i < suiteGroupInfoJsonArray.length(); i++) {
                JSONObject suiteGroupInfoJsonObject = suiteGroupInfoJsonArray.getJSONObject(i);
                // Each item copies its group's subSuiteName as its first constructor argument, so
                // every item in a group shares that title.
                String groupTitle = suiteGroupInfoJsonObject.getString("subSuiteName");
                JSONArray suiteGroupJsonArray = suiteGroupInfoJsonObject.getJSONArray("subSuiteData");

                List<SuiteItem> suiteItems = new ArrayList<SuiteItem>();
                // A group whose subSuiteData is empty still gets added below, with an empty item
                // list.
                if (suiteGroupJsonArray != null && suiteGroupJsonArray.length() > 0) {
                    JSONObject suiteItemJson;
                    for (int j = 0; j < suiteGroupJsonArray.length(); j++) {
                        suiteItemJson = suiteGroupJsonArray.getJSONObject(j);
                        String bizphone = suiteItemJson.getString("bizPhone");
                        String code = suiteItemJson.getString("code");
                        String item_title = suiteItemJson.getString("title");
                        String item_subtitle = suiteItemJson.getString("subTitle");
                        String tips = suiteItemJson.getString("tips");
                        // All five item keys are read with getString, so one missing key in any
                        // item throws and aborts the whole parse.
                        suiteItems.add(new SuiteItem(groupTitle, bizphone, code, item_title, item_subtitle, tips));
                    }
                }

                suiteGroupList.add(new SuiteGroup(suiteItems, groupTitle));
            }

            // A non-empty desc is required but title is not checked; an empty suiteGroupInfo array
            // makes the list size 0 and returns null.
            if (suiteGroupList.size() > 0 && !TextUtils.isEmpty(desc)) {
                return new SuiteInfo(title, desc, suiteGroupList);
            } else {
                return null;
            }
        } catch (JSONException e) {
            // The JSONException reaches the caller as-is even though fromJson declares no checked
            // exceptions; the throw keyword only satisfies the compiler, because sneakyThrow never
            // returns.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at runtime, so the original exception is thrown
        // unchanged and the compiler's checked-exception rule is bypassed.
        throw (T) thrown;
    }
}
