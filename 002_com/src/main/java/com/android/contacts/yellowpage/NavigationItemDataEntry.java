/*
 * Turns a JSON array of navigation modules into a list of read-only entries, each holding an icon
 * name, a module template id, a launch intent and a display name. buildEntries parses each array
 * element with Module.fromJson and asks Module for an intent that resolves on the device. Only
 * elements where both succeed become entries, and each of those intents gets hot category, source
 * and title extras first. Entries have plain getters and no setters.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.Module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationItemDataEntry {
    private static final String TAG = "NavigationItemDataEntry";
    private String mIcon;
    private Intent mIntent;
    private int mModuleTplId;
    private String mName;

    public NavigationItemDataEntry(String icon, int moduleTplId, Intent intent, String name) {
        this.mIcon = icon;
        this.mModuleTplId = moduleTplId;
        this.mIntent = intent;
        this.mName = name;
    }

    public String getIcon() {
        return this.mIcon;
    }

    public int getModuleTplId() {
        return this.mModuleTplId;
    }

    public Intent getIntent() {
        return this.mIntent;
    }

    public String getName() {
        return this.mName;
    }

    /**
     * Returns an empty list for null or empty json. A JSONException from any element, such as a
     * missing name, icon, moduleTplId or hotCatId key, ends the whole loop, and entries built
     * before it are kept. For example, if the second of four elements lacks icon, the list holds
     * at most the first element's entry.
     */
    public static List<NavigationItemDataEntry> buildEntries(Context context, String json) {
        List<NavigationItemDataEntry> entries = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject moduelJsonObject = array.getJSONObject(i);
                    Module module = Module.fromJson(context, moduelJsonObject.toString());
                    if (module != null) {
                        Intent intent = Module.findResolvableIntent(context, module.getActions());
                        String name = moduelJsonObject.getString("name");
                        String icon = moduelJsonObject.getString("icon");
                        int moduleTplId = moduelJsonObject.getInt("moduleTplId");
                        int hotCatId = moduelJsonObject.getInt("hotCatId");
                        // Elements whose actions resolve to no intent are skipped without a log.
                        if (intent != null) {
                            intent.putExtra("hot_cat_id", hotCatId);
                            intent.putExtra("source", "navigation");
                            intent.putExtra("web_title", name);
                            entries.add(new NavigationItemDataEntry(icon, moduleTplId, intent, name));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entries;
    }
}
