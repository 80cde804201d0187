/*
 * Holds the icon, module id and launch intent for one banner slot, and builds a list of them from
 * a JSON array. Each array element is parsed as a module. An entry is kept only when the module
 * parses, an intent can be made for its target, and the element has an "icon" string.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBannerItemDataEntry {
	private Intent mIntent;
	private String mIcon;
	private long mModuleId;

	public Intent getIntent() {
		return mIntent;
	}

	public String getIcon() {
		return mIcon;
	}

	public long getModuleId() {
		return mModuleId;
	}

	public NavigationBannerItemDataEntry(String icon, long moduleId, Intent intent) {
		mIntent = intent;
		mIcon = icon;
		mModuleId = moduleId;
	}

	public static List<NavigationBannerItemDataEntry> buildEntries(Context context, JSONArray buffer) {
		List<NavigationBannerItemDataEntry> list = new ArrayList<NavigationBannerItemDataEntry>();
		// Each element has its own try block, so a bad element is skipped and the rest are still
		// parsed.
		for (int i = 0; i < buffer.length(); ++i) {
			try {
				JSONObject elem = (JSONObject) buffer.getJSONObject(i);
				com.miui.yellowpage.base.model.Module module =
						com.miui.yellowpage.base.model.Module.fromJson(context, elem.toString());
				// Elements whose module is null, or whose target yields no intent, are dropped
				// without an error.
				if (module != null) {
					Intent intent =
							com.miui.yellowpage.base.model.Module.createIntent(context, module.getTarget());
					// A missing "icon" throws, and the element is skipped by the catch.
					String icon = elem.getString("icon");
					if (intent != null) {
						// The "source" extra marks the launch as coming from navigation.
						intent.putExtra("source", "navigation");
						// A missing "moduleId" is read as 0 by optLong, not treated as an error.
						list.add(new NavigationBannerItemDataEntry(icon, elem.optLong("moduleId"), intent));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
