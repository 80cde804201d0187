/*
 * Holds one search result: a launchable intent with its id, type and title, plus an icon fetched
 * lazily from the IconCache. fromAppInfos turns T9 match results into these items by looking up
 * each entry's intent in GroupEditorDialogHolder.sAppIntents, the table that SearchDataLoader
 * fills. Entries with no intent there are logged and dropped.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.launcher2.IconCache;

import miui.mihome.t9.MatchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类描述搜索结果中的一项, 即 Activity
 */
public final class SearchAppItemInfo {

	public long id;

	public String title;

	public int type;

	public Intent intent;

	private Drawable mIcon;

	private static String TAG = SearchAppItemInfo.class.getSimpleName();

	/**
	 * Rejects a null intent and any id of zero or below, so every item has an intent and a
	 * positive id.
	 */
	public SearchAppItemInfo(long id, int type, Intent intent, String title) {
		if (intent == null) {
			throw new NullPointerException("intent is null");
		}
		if (id <= 0L) {
			throw new IllegalArgumentException("Invalid id: " + id);
		}
		this.id = id;
		this.type = type;
		this.intent = intent;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The first successful fetch is kept in mIcon and returned on later calls. While the cache
	 * returns null, mIcon stays null and the next call asks again. The context argument is not
	 * used.
	 */
	public Drawable loadIcon(Context context, IconCache iconProvider) {
		Drawable icon = mIcon;
		if (mIcon == null) {
			mIcon = iconProvider.getIcon(intent, type, id);
		}
		if (mIcon == null) {
			mIcon = icon;
		}
		return mIcon;
	}

	public static List<SearchAppItemInfo> fromAppInfos(Context context, List<MatchResult> list) {
		List<SearchAppItemInfo> matchedItems = new ArrayList<SearchAppItemInfo>();
		for (MatchResult appInfo : list) {
			// The table is keyed by the entry's id, which is also the id the item keeps for launch
			// records and database lookups.
			Intent appIntent = GroupEditorDialogHolder.sAppIntents.get(appInfo.getEntry().id);
			if (appIntent == null) {
				Log.w(TAG, "Maybe " + appInfo.getEntry().mDisplayName + "(id = " + appInfo.getEntry().id + ") don't exist, don't show it");
				continue;
			}
			SearchAppItemInfo item = new SearchAppItemInfo(appInfo.getEntry().id, appInfo.getEntry().type, appIntent, appInfo.getEntry().mDisplayName);
			matchedItems.add(item);
		}
		return matchedItems;
	}

	@Override
	public String toString() {
		return "(id = " + id + ", title = " + title + ", type = " + type + ", intent = " + intent + ")";
	}
}
