/*
 * Holds static lookup tables for the built-in 1x1 inner shortcuts. Each shortcut has a string
 * name, an int id, icon and title resource names, a drawable id, and a target class name.
 * getShortcutId(String) turns a name into an id, and the id-based getters return the other
 * attributes, or null or 0 for ids they do not know. getInfo and getIntentById build intents that
 * carry the id in a "shortcutId" extra; checkShortcutIdValidity and getShortcutId(ShortcutInfo)
 * read that extra back, treating NO_SHORTCUT_ID (-1) as absent. A second numbering, 12 to 15,
 * exists for four of the shortcuts and is returned only by getOriginalShortcutId.
 */
package com.android.launcher2.shortcut;

import android.content.Intent;
import android.view.View;

import com.android.launcher2.InnerShortcutInfo;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherSettings;
import com.android.launcher2.ShortcutInfo;
import com.android.launcher2.search.SearchFavoritesDataManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The factory class to create inner shortcut infos.
 */
public class ShortcutFactory {

	public static final String IS_FIRST_USE_ICONARRANGEMENT = "first click icon arrangement";

	public View mPreviewContainer;
	// returned when an intent carries no shortcut id
	public static final int NO_SHORTCUT_ID = -1;
	/**
	 * Names accepted by getShortcutId(String) and collected in ShortCutNames.
	 */
	public static final String SHORTCUT_NAME_INTELLIGENT_CATEGORY = "intelligent_category";
	public static final String SHORTCUT_NAME_USERSUGGESTION = "user_suggestion";
	public static final String SHORTCUT_NAME_ICON_ARRANGE = "icon_arrangement";
	public static final String SHORTCUT_NAME_ONE_KEY_LOCK = "one_key_lock";
	public static final String SHORTCUT_NAME_HIDE_APP = "hide_apps";
	public static final String SHORTCUT_NAME_T9 = "T9_search";
	public static final String SHORTCUT_NAME_RECENT_TASK = "recent_task";
	public static final String SHORTCUT_NAME_LAUNCHER_SETTING = "launcher_setting";

	/**
	 * Primary ids used by every id-based getter. No shortcut in these tables uses 4.
	 */
	public static final int SHORTCUT_ID_INTELLIGENT_CATEGORY = 1;
	public static final int SHORTCUT_ID_USERSUGGESTION = 2;
	public static final int SHORTCUT_ID_ICON_ARRANGE = 3;
	public static final int SHORTCUT_ID_ONE_KEY_LOCK = 5;
	public static final int SHORTCUT_ID_T9 = 6;
	public static final int SHORTCUT_ID_HIDE_APP = 7;
	public static final int SHORTCUT_ID_RECENT_TASK = 8;
	public static final int SHORTCUT_ID_LAUNCHER_SETTING = 9;

	/**
	 * Full "package:type/entry" resource names, which Resources.getIdentifier can resolve without
	 * a separate type or package argument.
	 */
	public static final String ICON_RESOURCE_INTELLIGENT_CATEGORY = "com.miui.selterix:drawable/intelligent_category";
	public static final String ICON_RESOURCE_USERSUGGESTION = "com.miui.selterix:drawable/usersuggestion_icon";
	public static final String ICON_RESOURCE_ICON_ARRANGE = "com.miui.selterix:drawable/icon_arrangement_icon";
	public static final String ICON_RESOURCE_ONE_KEY_LOCK = "com.miui.selterix:drawable/icon_locker";
	public static final String ICON_RESOURCE_T9 = "com.miui.selterix:drawable/t9_icon";
	public static final String ICON_RESOURCE_HIDE_APP = "com.miui.selterix:drawable/hide_app_icon";
	public static final String ICON_RESOURCE_RECENT_TASK = "com.miui.selterix:drawable/recent_task_icon";
	public static final String ICON_RESOURCE_LAUNCHER_SETTING = "com.miui.selterix:drawable/icon_launcher_settings";

	/**
	 * Second numbering, returned only by getOriginalShortcutId; for example, one-key lock is 12
	 * here but 5 as SHORTCUT_ID_ONE_KEY_LOCK.
	 */
	public static final int SHORTCUT_ONE_KEY_LOCK = 12;


	public static final int SHORTCUT_ICON_ARRANGE = 13;
	public static final int SHORTCUT_INTELLIGENT_CATEGORY = 14;
	public static final int SHORTCUT_USERSUGGESTION = 15;


	public static final String INNER_SHORTCUT_CLASSNAME_ICONARRANGEMENT = "com.android.launcher2.gadget.IconArrangementGadget";
	public static final String INNER_SHORTCUT_CLASSNAME_INTELLIGENTCATEGORY = "com.android.launcher2.gadget.IntelligentCategoryGadget";
	public static final String INNER_SHORTCUT_CLASSNAME_USERSUGGESTION = "com.android.launcher2.gadget.UserSuggestionGadget";
	public static final String INNER_SHORTCUT_CLASSNAME_MIRECOMMEND = "com.android.launcher2.gadget.MiRecommendGadget";
	public static final String INNER_SHORTCUT_CLASSNAME_HIDE_APPS = "com.android.launcher2.HideAppsView";
	public static final String INNER_SHORTCUT_CLASSNAME_T9_SERACH = "com.android.launcher2.search.SearchAppView";
	public static final String INNER_SHORTCUT_CLASSNAME_RECENT_TAKS = "miui.mihome.taskmanager.TaskManagerView";
	public static final String INNER_SHORTCUT_CLASSNAME_LAUNCHSETTING = "com.android.launcher2.LauncherPreferenceActivity";

	/**
	 * Holds four of the eight names; the hide-app, T9, recent-task and launcher-setting names are
	 * not included.
	 */
	public static final String[] ShortcutNamesList = new String[]{
			SHORTCUT_NAME_INTELLIGENT_CATEGORY,
			SHORTCUT_NAME_USERSUGGESTION,
			SHORTCUT_NAME_ICON_ARRANGE,
			SHORTCUT_NAME_ONE_KEY_LOCK
	};

	/**
	 * Contains only the user-suggestion id and is returned as-is by getShortcutIdList.
	 */
	public static final int[] SHORTCUT_ID_LIST = new int[]{
			SHORTCUT_ID_USERSUGGESTION
	};
	/**
	 * Filled by the static block below with all eight names; isShortcutName tests membership here.
	 */
	public static Set<String> ShortCutNames = null;

	static {
		ShortCutNames = new HashSet<String>();

		ShortCutNames.add(SHORTCUT_NAME_INTELLIGENT_CATEGORY);
		ShortCutNames.add(SHORTCUT_NAME_USERSUGGESTION);
		ShortCutNames.add(SHORTCUT_NAME_ICON_ARRANGE);
		ShortCutNames.add(SHORTCUT_NAME_ONE_KEY_LOCK);
		ShortCutNames.add(SHORTCUT_NAME_HIDE_APP);
		ShortCutNames.add(SHORTCUT_NAME_T9);
		ShortCutNames.add(SHORTCUT_NAME_RECENT_TASK);
		ShortCutNames.add(SHORTCUT_NAME_LAUNCHER_SETTING);
	}

	/**
	 * Maps only four names into the 12 to 15 numbering, and any other name, including null, throws
	 * IllegalArgumentException. For example, "icon_arrangement" gives 13 here but 3 from
	 * getShortcutId.
	 */
	public static int getOriginalShortcutId(String shortName) {
		if (SHORTCUT_NAME_ONE_KEY_LOCK.equals(shortName)) {
			return SHORTCUT_ONE_KEY_LOCK;
		} else if (SHORTCUT_NAME_INTELLIGENT_CATEGORY.equals(shortName)) {
			return SHORTCUT_INTELLIGENT_CATEGORY;
		} else if (SHORTCUT_NAME_USERSUGGESTION.equals(shortName)) {
			return SHORTCUT_USERSUGGESTION;
		} else if (SHORTCUT_NAME_ICON_ARRANGE.equals(shortName)) {
			return SHORTCUT_ICON_ARRANGE;
		}

		throw new IllegalArgumentException(
				"shortName:'"
						+ shortName
						+ "' not found!");
	}

	/**
	 * Covers all eight names. Because equals is called on the constants, a null name falls through
	 * to the IllegalArgumentException rather than failing on the call.
	 */
	public static int getShortcutId(String shortName) {
		if (SHORTCUT_NAME_ONE_KEY_LOCK.equals(shortName)) {
			return SHORTCUT_ID_ONE_KEY_LOCK;
		} else if (SHORTCUT_NAME_INTELLIGENT_CATEGORY.equals(shortName)) {
			return SHORTCUT_ID_INTELLIGENT_CATEGORY;
		} else if (SHORTCUT_NAME_USERSUGGESTION.equals(shortName)) {
			return SHORTCUT_ID_USERSUGGESTION;
		} else if (SHORTCUT_NAME_ICON_ARRANGE.equals(shortName)) {
			return SHORTCUT_ID_ICON_ARRANGE;
		} else if (SHORTCUT_NAME_HIDE_APP.equals(shortName)) {
			return SHORTCUT_ID_HIDE_APP;
		} else if (SHORTCUT_NAME_T9.equals(shortName)) {
			return SHORTCUT_ID_T9;
		} else if (SHORTCUT_NAME_RECENT_TASK.equals(shortName)) {
			return SHORTCUT_ID_RECENT_TASK;
		} else if (SHORTCUT_NAME_LAUNCHER_SETTING.equals(shortName)) {
			return SHORTCUT_ID_LAUNCHER_SETTING;
		}

		throw new IllegalArgumentException(
				"shortName:'"
						+ shortName
						+ "' not found!");
	}

	/**
	 * Returns null for any id outside the eight, such as 4 or NO_SHORTCUT_ID.
	 */
	public static String getIconResourceOfShortcutById(int shortcutId) {
		switch (shortcutId) {
			case SHORTCUT_ID_ONE_KEY_LOCK:
				return ICON_RESOURCE_ONE_KEY_LOCK;
			case SHORTCUT_ID_INTELLIGENT_CATEGORY:
				return ICON_RESOURCE_INTELLIGENT_CATEGORY;
			case SHORTCUT_ID_USERSUGGESTION:
				return ICON_RESOURCE_USERSUGGESTION;
			case SHORTCUT_ID_ICON_ARRANGE:
				return ICON_RESOURCE_ICON_ARRANGE;
			case SHORTCUT_ID_HIDE_APP:
				return ICON_RESOURCE_HIDE_APP;
			case SHORTCUT_ID_T9:
				return ICON_RESOURCE_T9;
			case SHORTCUT_ID_RECENT_TASK:
				return ICON_RESOURCE_RECENT_TASK;
			case SHORTCUT_ID_LAUNCHER_SETTING:
				return ICON_RESOURCE_LAUNCHER_SETTING;
			default:
				return null;
		}
	}

	/**
	 * Returns full string resource names that getInfo resolves with getIdentifier, or null for an
	 * unknown id.
	 */
	public static String getTitleOfShortcutById(int shortcutId) {
		switch (shortcutId) {
			case SHORTCUT_ID_INTELLIGENT_CATEGORY:
				return "com.miui.selterix:string/intelligent_category_title";
			case SHORTCUT_ID_USERSUGGESTION:
				return "com.miui.selterix:string/usersuggest_title";
			case SHORTCUT_ID_ICON_ARRANGE:
				return "com.miui.selterix:string/icon_arrange_title";
			case SHORTCUT_ID_ONE_KEY_LOCK:
				return "com.miui.selterix:string/one_key_locker_title";
			case SHORTCUT_ID_HIDE_APP:
				return "com.miui.selterix:string/hide_apps_title";
			case SHORTCUT_ID_T9:
				return "com.miui.selterix:string/t9_search_title";
			case SHORTCUT_ID_RECENT_TASK:
				return "com.miui.selterix:string/recent_task_title";
			case SHORTCUT_ID_LAUNCHER_SETTING:
				return "com.miui.selterix:string/menu_launcher_setting";
			default:
				return null;
		}
	}

	/**
	 * Ignores its argument and returns the same package name for every id.
	 */
	public static String getPackageNameOfShortcutById(int shortcutId) {
		return PACKAGE_NAME_OF_ONEXONEWIDGET;
	}

	/**
	 * Case-sensitive exact match against the eight names; for example, "t9_search" is false while
	 * "T9_search" is true.
	 */
	public static boolean isShortcutName(String name) {
		return ShortCutNames.contains(name);
	}

	public final static String PACKAGE_NAME_OF_ONEXONEWIDGET = "com.miui.selterix";

	/**
	 * A null intent, a missing extra, and an extra stored as -1 all read as invalid, because a
	 * missing extra falls back to NO_SHORTCUT_ID.
	 */
	public static boolean checkShortcutIdValidity(Intent intent) {
		return intent == null ? false
				: intent.getIntExtra("shortcutId",
				NO_SHORTCUT_ID) != NO_SHORTCUT_ID;
	}

	/**
	 * A null info or a null intent yields NO_SHORTCUT_ID, as does an intent without the extra.
	 */
	public static int getShortcutId(ShortcutInfo shortcutInfo) {
		if (shortcutInfo == null)
			return NO_SHORTCUT_ID;
		return shortcutInfo.intent == null ? NO_SHORTCUT_ID : shortcutInfo.intent
				.getIntExtra("shortcutId",
						NO_SHORTCUT_ID);
	}

	/*
	 * Ids of the built-in 1*1 inner shortcuts.
	 */

	public static final int[] getShortcutIdList() {
		// Returns the shared static array itself, so a caller that writes to it changes it for
		// every other caller.
		return SHORTCUT_ID_LIST;
	}

	/*
	 * Builds the info of an inner shortcut, or returns null for an unknown id.
	 */

	public static InnerShortcutInfo getInfo(int mInnerShortcutId, Launcher launcher) {
		// The fields set before the switch are common to all shortcuts, but the object is returned
		// only when the switch recognises the id.
		InnerShortcutInfo info = new InnerShortcutInfo();
		info.mInnerShortcutId = mInnerShortcutId;
		info.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
		info.itemFlags = 16;
		info.spanX = 1;
		info.spanY = 1;
		// Same action, flags and "shortcutId" extra as getIntentById, so both forms pass
		// checkShortcutIdValidity.
		Intent intent = new Intent("com.miui.selterix_ACTION_CLICK_ONE_X_ONE_WIDGET");
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("shortcutId", mInnerShortcutId);
		info.intent = intent;
		// Resolves the full name from getTitleOfShortcutById; for id 6 that is the t9_search_title
		// string, and getIdentifier returns 0 when no resource matches.
		int titleId = launcher.getResources().getIdentifier(
				ShortcutFactory.getTitleOfShortcutById(mInnerShortcutId), null,
				null);
		info.title = launcher.getResources().getString(titleId);
		// Each known id sets a numeric title id, a drawable id, and a ShortcutIconResource built
		// from that same drawable.
		switch (mInnerShortcutId) {
			case ShortcutFactory.SHORTCUT_ID_INTELLIGENT_CATEGORY:
				info.mTitleId = 2131494238;
				info.mIconId = com.miui.selterix.R.drawable.intelligent_category;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.intelligent_category);
				break;
			case ShortcutFactory.SHORTCUT_ID_ONE_KEY_LOCK:
				info.mTitleId = 2131493585;
				info.mIconId = com.miui.selterix.R.drawable.icon_locker;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.icon_locker);

				break;
			case ShortcutFactory.SHORTCUT_ID_USERSUGGESTION:
				info.mTitleId = 2131494240;
				info.mIconId = com.miui.selterix.R.drawable.usersuggestion_icon;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.usersuggestion_icon);
				break;
			case ShortcutFactory.SHORTCUT_ID_ICON_ARRANGE:
				info.mTitleId = 2131494241;
				info.mIconId = com.miui.selterix.R.drawable.icon_arrangement_icon;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.icon_arrangement_icon);
				break;

			case ShortcutFactory.SHORTCUT_ID_RECENT_TASK:
				info.mTitleId = 2131494287;
				info.mIconId = com.miui.selterix.R.drawable.recent_task_icon;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.recent_task_icon);
				break;

			case ShortcutFactory.SHORTCUT_ID_HIDE_APP:
				info.mTitleId = 2131494285;
				info.mIconId = com.miui.selterix.R.drawable.hide_app_icon;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.hide_app_icon);
				break;
			case ShortcutFactory.SHORTCUT_ID_T9:
				info.mTitleId = 2131494286;
				info.mIconId = com.miui.selterix.R.drawable.t9_icon;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.t9_icon);
				break;
			case ShortcutFactory.SHORTCUT_ID_LAUNCHER_SETTING:
				info.mTitleId = 2131494020;
				info.mIconId = com.miui.selterix.R.drawable.icon_launcher_settings;
				info.iconResource = Intent.ShortcutIconResource
						.fromContext(launcher,
								com.miui.selterix.R.drawable.icon_launcher_settings);
				break;
			// An id with no case here, such as 4, discards the partly built info and makes the
			// method return null.
			default:
				info = null;
				break;
		}
		return info;
	}

	/**
	 * The parameter is compared against shortcut ids despite its name. The result is a drawable
	 * id, or 0 when the id is unknown.
	 */
	public static int getIconId(int shortcutInfo) {
		int icon = 0;

		switch (shortcutInfo) {
			case ShortcutFactory.SHORTCUT_ID_INTELLIGENT_CATEGORY:
				icon = com.miui.selterix.R.drawable.intelligent_category;
				break;
			case ShortcutFactory.SHORTCUT_ID_ONE_KEY_LOCK:
				icon = com.miui.selterix.R.drawable.icon_locker;
				break;
			case ShortcutFactory.SHORTCUT_ID_USERSUGGESTION:
				icon = com.miui.selterix.R.drawable.usersuggestion_icon;
				break;
			case ShortcutFactory.SHORTCUT_ID_RECENT_TASK:
				icon = com.miui.selterix.R.drawable.recent_task_icon;
				break;
			case ShortcutFactory.SHORTCUT_ID_ICON_ARRANGE:
				icon = com.miui.selterix.R.drawable.icon_arrangement_icon;
				break;
			case ShortcutFactory.SHORTCUT_ID_HIDE_APP:
				icon = com.miui.selterix.R.drawable.hide_app_icon;
				break;
			case ShortcutFactory.SHORTCUT_ID_T9:
				icon = com.miui.selterix.R.drawable.t9_icon;
				break;
			case ShortcutFactory.SHORTCUT_ID_LAUNCHER_SETTING:
				icon = com.miui.selterix.R.drawable.icon_launcher_settings;
				break;
			default:
				break;
		}

		return icon;
	}

	/**
	 * Accepts any int without checking it; an id of -1 produces an intent that
	 * checkShortcutIdValidity rejects.
	 */
	public static Intent getIntentById(int shortcutId) {
		Intent intent = new Intent("com.miui.selterix_ACTION_CLICK_ONE_X_ONE_WIDGET");
		intent.putExtra("shortcutId", shortcutId);
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	/**
	 * Fetches the favorite intent stored under this id and treats it as a shortcut only if it
	 * carries a "shortcutId" extra other than -1. A null intent reads as false.
	 */
	public static boolean isMihomeShortcutInT9ResultList(long id) {
		Intent in = SearchFavoritesDataManager.sLoadedFavoritesIntent.get(id);
		return checkShortcutIdValidity(in);
	}

	/**
	 * Maps each of the eight ids to a class name. One-key lock maps to a literal class name rather
	 * than one of the constants above.
	 */
	static HashMap<Integer, String> sInnerShortcutClassName = new HashMap<Integer, String>();

	static {
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_INTELLIGENT_CATEGORY, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_INTELLIGENTCATEGORY);
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_USERSUGGESTION, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_USERSUGGESTION);
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_HIDE_APP, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_HIDE_APPS);
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_ICON_ARRANGE, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_ICONARRANGEMENT);
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_ONE_KEY_LOCK, "com.miui.onekeylocker.OneKeyLockerActivity");
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_T9, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_T9_SERACH);
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_RECENT_TASK, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_RECENT_TAKS);
		sInnerShortcutClassName.put(ShortcutFactory.SHORTCUT_ID_LAUNCHER_SETTING, ShortcutFactory.INNER_SHORTCUT_CLASSNAME_LAUNCHSETTING);
	}

	/**
	 * The id is autoboxed for the lookup, and ids with no entry, such as 4 or -1, return null.
	 */
	public static String getInnerShortcutClassNameById(int shortcutId) {
		return sInnerShortcutClassName.get(shortcutId);
	}

	/**
	 * Seven of the eight ids; the user-suggestion id is not in this list.
	 */
	public static final int[] TOOLBOX_SHORTCUT_ID_LIST = new int[]{
			SHORTCUT_ID_HIDE_APP,
			SHORTCUT_ID_T9,
			SHORTCUT_ID_ICON_ARRANGE,
			SHORTCUT_ID_ONE_KEY_LOCK,
			SHORTCUT_ID_INTELLIGENT_CATEGORY,
			SHORTCUT_ID_RECENT_TASK,
			SHORTCUT_ID_LAUNCHER_SETTING,
	};
}
