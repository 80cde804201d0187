/*
 * Holds one banner's icon string, module id and launch Intent, and builds a list of them from a
 * JSON array of module objects. Each element is parsed into a module, and the module's actions are
 * reduced to one resolvable Intent. An element is skipped if it fails to parse, lacks an "icon"
 * string or has no resolvable Intent. The result can therefore be shorter than the input, or
 * empty.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBannerItemDataEntry {
    private String mIcon;
    private Intent mIntent;
    private long mModuleId;

    public Intent getIntent() {
        return this.mIntent;
    }

    public String getIcon() {
        return this.mIcon;
    }

    public long getModuleId() {
        return this.mModuleId;
    }

    public NavigationBannerItemDataEntry(String icon, long moduleId, Intent intent) {
        this.mIntent = intent;
        this.mIcon = icon;
        this.mModuleId = moduleId;
    }

    public static List<NavigationBannerItemDataEntry> buildEntries(Context context, JSONArray modules) {
        List<NavigationBannerItemDataEntry> entries = new ArrayList<>();
        for (int i = 0; i < modules.length(); i++) {
            try {
                JSONObject moduleJson = modules.getJSONObject(i);
                com.miui.yellowpage.base.model.Module module = com.miui.yellowpage.base.model.Module.fromJson(context, moduleJson.toString());
                if (module != null) {
                    Intent intent = com.miui.yellowpage.base.model.Module.findResolvableIntent(context, module.getActions());
                    String bannerIcon = moduleJson.getString("icon");
                    if (intent != null) {
                        // The source extra is set to "navigation" before the entry is stored, so
                        // the launched screen receives it.
                        intent.putExtra("source", "navigation");
                        // optLong yields 0 when "moduleId" is missing or not a number.
                        entries.add(new NavigationBannerItemDataEntry(bannerIcon, moduleJson.optLong("moduleId"), intent));
                    }
                }
            } catch (Exception e) {
                // Any failure only prints its trace, and the loop goes on to the next element.
                e.printStackTrace();
            }
        }
        return entries;
    }
}
