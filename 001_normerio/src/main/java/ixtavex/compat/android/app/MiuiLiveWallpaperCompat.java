/*
 * Builds an Intent that opens a live-wallpaper picker, choosing the component by API level and
 * device model. getSupportComponentName picks a first candidate, asks the package manager whether
 * it resolves, and on some device models tries other known picker activities in turn.
 * createLiveWallpaperIntent aims the chosen component at ACTION_SET_WALLPAPER, or returns a
 * display-settings intent when that component still does not resolve.
 */
package ixtavex.compat.android.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

import ming.util.BuildModelUtil;

public class MiuiLiveWallpaperCompat {

	/**
	 * Known picker activities; the two vendor package constants hold the same value and differ
	 * only in the class path.
	 */
	private static final String LIVEPAPER_PACKAGE_NAME = "com.android.wallpaper.livepicker";
	private static final String LIVEPAPER_CLASS_NAME_GINGERBREAD = LIVEPAPER_PACKAGE_NAME + ".LiveWallpaperListActivity";
	private static final String LIVEPAPER_CLASS_NAME_ICS = LIVEPAPER_PACKAGE_NAME + ".LiveWallpaperActivity";
	private static final String LIVEPAPER_PACKAGE_NAME_HTC_3_6 = "com.htc.home.personalize";
	private static final String LIVEPAPER_PACKAGE_NAME_HTC_4_1 = "com.htc.home.personalize";
	private static final String LIVEPAPER_CLASS_NAME_HTC_3_6 = LIVEPAPER_PACKAGE_NAME_HTC_3_6 + ".WallpaperLivePicker";
	private static final String LIVEPAPER_CLASS_NAME_HTC_4_1 = LIVEPAPER_PACKAGE_NAME_HTC_4_1 + ".picker.WallpaperLivePicker";
	private static final String LIVEPAPER_FLYME_PACKAGE_NAME = "com.meizu.systemwallpaper";
	private static final String LIVEPAPER_FLYME_CLASS_NAME = LIVEPAPER_FLYME_PACKAGE_NAME + ".ui.LiveWallpaperGridActivity";

	/**
	 * Whether an activity resolves for the given component.
	 */
	private static boolean isSupportLivePaper(Context context, ComponentName componentName) {
		// An explicit intent for the exact component, so a non-empty result means that activity is
		// installed and resolvable.
		Intent intent = new Intent();
		intent.setClassName(componentName.getPackageName(), componentName.getClassName());
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		return (list != null && !list.isEmpty());
	}

	/**
	 * Candidates are tried in order: the default picker for the API level (swapped on one vendor
	 * check), then the older list activity on one model, then two vendor pickers. The last
	 * candidate is returned whether or not it resolves, so callers must check it again.
	 */
	private static ComponentName getSupportComponentName(Context context) {
		ComponentName componentName = null;
		// Above API 10 the newer LiveWallpaperActivity is the default; API 10 and below use the
		// list activity.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// android support package com.android.wallpaper.livepicker.LiveWallpaperActivity
			componentName = new ComponentName(LIVEPAPER_PACKAGE_NAME, LIVEPAPER_CLASS_NAME_ICS);
			if (BuildModelUtil.isFlymeOsAbove3()) {
				componentName = new ComponentName(LIVEPAPER_FLYME_PACKAGE_NAME, LIVEPAPER_FLYME_CLASS_NAME);
			}
		} else {
			componentName = new ComponentName(LIVEPAPER_PACKAGE_NAME, LIVEPAPER_CLASS_NAME_GINGERBREAD);
		}

		boolean isSupport = isSupportLivePaper(context, componentName);

		if (!isSupport && BuildModelUtil.isVivoXplay()) {
			// Vivo Xplay ics
			// android support package com.android.wallpaper.livepicker.LiveWallpaperListActivity
			componentName = new ComponentName(LIVEPAPER_PACKAGE_NAME, LIVEPAPER_CLASS_NAME_GINGERBREAD);
			isSupport = isSupportLivePaper(context, componentName);
		}
		
		if (!isSupport && BuildModelUtil.isHtcDevice()) {
			// HTC HTC_4_1

			componentName = new ComponentName(LIVEPAPER_PACKAGE_NAME_HTC_4_1, LIVEPAPER_CLASS_NAME_HTC_4_1);
			isSupport = isSupportLivePaper(context, componentName);

			// This last fallback is not resolved here; createLiveWallpaperIntent performs that
			// check.
			if (!isSupport) {
				componentName = new ComponentName(LIVEPAPER_PACKAGE_NAME_HTC_3_6, LIVEPAPER_CLASS_NAME_HTC_3_6);
			}
		}

		return componentName;
	}

	/**
	 * Falls back to the display settings screen when no live wallpaper picker is found.
	 */
	public static Intent createLiveWallpaperIntent(Context context) {
		Intent intent = new Intent();
		ComponentName componentName = getSupportComponentName(context);
		intent.setClassName(componentName.getPackageName(), componentName.getClassName());
		intent.setAction(Intent.ACTION_SET_WALLPAPER);
		// Replaces the whole intent, so the component and action set above are dropped.
		if (!isSupportLivePaper(context, componentName)) {
			intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		}
		return intent;
	}

}
