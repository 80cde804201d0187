/*
 * Holds the server endpoint URLs as mutable static strings, all derived from one base URL.
 * Selecting production, staging or dev sets baseUrl, rebuilds every endpoint with buildUrls, and
 * tells ConfigManager whether staging is active. Until one of those selectors runs, every URL
 * field is null. configureServers picks between staging and production using
 * MarketUtils.isStagingMode.
 */
package com.xiaomi.market.cache;

import android.content.Context;

import com.xiaomi.market.net.config.ConfigManager;

public class ServerUrls {
	/**
	 * Always ends in /apm/, so each endpoint path is appended without a leading slash.
	 */
	public static String baseUrl;

	public static String updateInfoUrl;
	public static String updateInfoV2Url;
	public static String systemAppUpdateUrl;
	public static String systemAppUpdateV2Url;
	public static String downloadUrl;
	public static String systemAppDownloadUrl;
	public static String featuredUrl;
	public static String topListUrl;
	public static String commentListUrl;
	public static String commentListGoodUrl;
	public static String commentListBadUrl;
	public static String commentAppUrl;
	public static String appIdUrl;
	public static String appPackageUrl;
	public static String systemAppIdUrl;
	public static String categoryUrl;
	public static String topListCategoryUrl;
	public static String updateListCategoryUrl;
	public static String sameDevUrl;

	public static String hotFeaturedUrl;
	public static String hotSubjectUrl;
	public static String searchUrl;
	public static String searchSuggestUrl;
	public static String topFeaturedTopUrl;
	public static String topFeaturedBottomUrl;
	public static String topFeaturedClassifyUrl;
	public static String subjectUrl;
	public static String userDeviceUrl;
	public static String favoriteListUrl;
	public static String favoriteAddUrl;
	public static String favoriteDeleteUrl;

	/**
	 * Ignores its context argument; the choice depends only on the staging preference and the
	 * DEBUG marker, both read through MarketUtils.
	 */
	public static void configureServers(Context context) {
		if (MarketUtils.isStagingMode())
			useStagingServers();
		else {
			useProductionServers();
		}
	}

	public static void useProductionServers() {
		// market.server: the store's server on this machine (README).
		baseUrl = System.getProperty("market.server", "http://market.appstore.example") + "/apm/";
		buildUrls();
		ConfigManager.setStagingMode(false);
	}

	public static void useStagingServers() {
		baseUrl = "http://staging.appapi.appstore.example/apm/";
		buildUrls();
		ConfigManager.setStagingMode(true);
	}

	public static void useDevServers() {
		baseUrl = "http://dev.staging.appapi.appstore.example/apm/";
		buildUrls();
		ConfigManager.setStagingMode(true);
	}

	/**
	 * Must run after baseUrl is set. Every endpoint is recomputed, so switching servers updates
	 * all fields together, but code that copied an earlier string keeps the old URL.
	 */
	private static void buildUrls() {
		updateInfoUrl = baseUrl + "updateinfo";
		updateInfoV2Url = baseUrl + "updateinfo/v2";
		systemAppUpdateUrl = baseUrl + "systemapp/update";
		systemAppUpdateV2Url = baseUrl + "systemapp/update/v2";
		downloadUrl = baseUrl + "download";
		systemAppDownloadUrl = baseUrl + "systemapp/download";
		featuredUrl = baseUrl + "featured";
		topListUrl = baseUrl + "toplist";
		commentListUrl = baseUrl + "comment/list";
		commentListBadUrl = baseUrl + "comment/listbad";
		commentListGoodUrl = baseUrl + "comment/listgood";
		commentAppUrl = baseUrl + "comment/app";
		appIdUrl = baseUrl + "app/id";
		appPackageUrl = baseUrl + "app/package";
		systemAppIdUrl = baseUrl + "systemapp/id";
		categoryUrl = baseUrl + "category";
		topListCategoryUrl = baseUrl + "toplist/category";
		updateListCategoryUrl = baseUrl + "updatelist/category";
		hotFeaturedUrl = baseUrl + "hotfeatured";
		hotSubjectUrl = baseUrl + "hotsubject";
		searchUrl = baseUrl + "search";
		searchSuggestUrl = baseUrl + "search/suggest";
		topFeaturedTopUrl = baseUrl + "topfeatured/top";
		topFeaturedBottomUrl = baseUrl + "topfeatured/bottom";
		topFeaturedClassifyUrl = baseUrl + "topfeatured/classify";
		subjectUrl = baseUrl + "subject";
		userDeviceUrl = baseUrl + "user/device";
		sameDevUrl = baseUrl + "samedev";
		favoriteListUrl = baseUrl + "app/favorite/favoritelist";
		favoriteAddUrl = baseUrl + "app/favorite/add";
		favoriteDeleteUrl = baseUrl + "app/favorite/delete";
	}

}
