/*
 * Maps a resource type flag to a mask group, then to a title string id for local or online lists.
 * The value -1 stands for a whole theme, and the wallpaper and ringtone checks test bit groups
 * within the same flag.
 */
package com.android.thememanager.util;

import com.miui.selterix.R;

import java.util.HashMap;

public class ResourceTypeUtils {
	/**
	 * Order matters here: getResourceMask returns the first mask that shares any bit with the
	 * flag, so 4096 wins over the later groups. The last mask, -16, has every bit set above the
	 * lowest four and catches whatever is left.
	 */
	private static long[] masks = {
		4096L,
		6L,
		1792L,
		3670016L,
		29360128L,
		-16L
	};
	
	private static HashMap<Long, Integer> localTitles = new HashMap<Long, Integer>();
	private static HashMap<Long, Integer> onlineTitles = new HashMap<Long, Integer>();
	
	static {
		localTitles.put(-1L, R.string.theme_for_local);
		localTitles.put(6L, R.string.wallpaper_for_local);
		localTitles.put(1792L, R.string.ringtone_for_local);
		localTitles.put(3670016L, R.string.clock_for_local);
		localTitles.put(29360128L, R.string.photoframe_for_local);
		localTitles.put(4096L, R.string.lockstyle_for_local);
		localTitles.put(-16L, R.string.contact_pick_photo);

		onlineTitles.put(-1L, R.string.theme_for_online);
		onlineTitles.put(1792L, R.string.ringtone_for_online);
		onlineTitles.put(6L, R.string.wallpaper_for_online);
		onlineTitles.put(3670016L, R.string.clock_for_online);
		onlineTitles.put(29360128L, R.string.photoframe_for_online);
		onlineTitles.put(4096L, R.string.lockstyle_for_online);
		onlineTitles.put(-16L, R.string.contact_pick_photo);
	}
	
	public static boolean isTheme(long resourceFlag) {
		return (resourceFlag == -1L);
	}
	
	public static boolean isWallpaper(long resourceFlag) {
		return (resourceFlag != -1L) && ((resourceFlag & 6L) != 0);
	}
	
	public static boolean isRingtone(long resourceFlag) {
		return (resourceFlag != -1L) && ((resourceFlag & 0x700L) != 0);
	}
	
	/**
	 * Example: flag 2 misses 4096 and meets 6, giving 6, the wallpaper key. Flag 1 or 0 meets no
	 * mask and falls back to -1, the theme key.
	 */
	private static long getResourceMask(long resourceFlag) {
		if (resourceFlag == -1L) return -1L;
		for (int i = 0; i < masks.length; ++i) {
			if ((resourceFlag & masks[i]) != 0) {
				return masks[i];
			}
		}
		return -1L;
	}
	
	/**
	 * Every value getResourceMask can return is a key in both maps, so the result is never null.
	 */
	public static Integer getTitleRes(long flag, boolean local) {
		Integer titleRes = 0;
		flag = getResourceMask(flag);
		if (local) {
			titleRes = localTitles.get(flag);
		} else {
			titleRes = onlineTitles.get(flag);
		}
		return titleRes;
	}
}
