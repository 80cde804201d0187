/*
 * Holds the server endpoint addresses as public static strings that stay null until one of the
 * three server-selection methods runs. Each selection method sets baseUrl, then rebuilds every
 * endpoint by appending a fixed path to it, then passes ConfigManager a staging flag. configure
 * chooses between production and staging from MarketUtils.isStagingMode, so production is picked
 * unless MarketUtils.init has already run. Switching servers later rewrites all fields in place,
 * with no locking.
 */
package com.xiaomi.market.device;

import android.content.Context;

import com.xiaomi.market.net.config.ConfigManager;

public class ApiUrls {
    public static String appIdUrl;
    public static String appPackageUrl;
    public static String baseUrl;
    public static String categoryUrl;
    public static String checkinUrl;
    public static String commentAppUrl;
    public static String commentListBadUrl;
    public static String commentListGoodUrl;
    public static String commentListUrl;
    public static String downloadRecordUrl;
    public static String downloadUrl;
    public static String favoriteAddUrl;
    public static String favoriteDeleteUrl;
    public static String favoriteListUrl;
    public static String featuredUrl;
    public static String hotFeaturedUrl;
    public static String hotSubjectUrl;
    public static String needCheckinUrl;
    public static String networkReportUrl;
    public static String sameDevUrl;
    public static String searchSuggestUrl;
    public static String searchUrl;
    public static String subjectUrl;
    public static String systemAppDownloadUrl;
    public static String systemAppIdUrl;
    public static String systemAppUpdateUrl;
    public static String systemAppUpdateV2Url;
    public static String topFeaturedBottomUrl;
    public static String topFeaturedClassifyUrl;
    public static String topFeaturedTopUrl;
    public static String topListCategoryUrl;
    public static String topListUrl;
    public static String updateInfoUrl;
    public static String updateInfoV2Url;
    public static String updateListCategoryUrl;
    public static String userDeviceUrl;

    /**
     * Staging is picked only when the staging preference is set and MarketUtils.DEBUG is true;
     * every other case, including a missing MarketUtils context, falls to production.
     */
    public static void configure(Context context) {
        if (MarketUtils.isStagingMode()) {
            useStagingServer();
        } else {
            useProductionServer();
        }
    }

    public static void useProductionServer() {
        // market.server: the store's server on this machine (README).
        baseUrl = System.getProperty("market.server", "http://market.example") + "/apm/";
        // buildApiUrls must follow the baseUrl assignment because each endpoint is a snapshot of
        // baseUrl taken at build time; changing baseUrl alone would leave the old endpoints in
        // place.
        buildApiUrls();
        ConfigManager.setStagingMode(false);
    }

    public static void useStagingServer() {
        baseUrl = "http://staging.market.example/apm/";
        buildApiUrls();
        ConfigManager.setStagingMode(true);
    }

    /**
     * Passes ConfigManager the same staging flag as useStagingServer; only baseUrl differs between
     * the two.
     */
    public static void useDevServer() {
        baseUrl = "http://dev.staging.market.example/apm/";
        buildApiUrls();
        ConfigManager.setStagingMode(true);
    }

    /**
     * Each field is a plain concatenation of baseUrl, which ends in a slash, and a path without a
     * leading slash, e.g. favoriteAddUrl is baseUrl plus app/favorite/add. A new endpoint needs
     * both a field and a line here, or it stays null.
     */
    private static void buildApiUrls() {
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
        sameDevUrl = baseUrl + "samedev";
        favoriteListUrl = baseUrl + "app/favorite/favoritelist";
        favoriteAddUrl = baseUrl + "app/favorite/add";
        favoriteDeleteUrl = baseUrl + "app/favorite/delete";
        downloadRecordUrl = baseUrl + "downloadrecord";
        checkinUrl = baseUrl + "user/device/checkin";
        needCheckinUrl = baseUrl + "user/device/needcheckin";
        userDeviceUrl = baseUrl + "user/device";
        networkReportUrl = baseUrl + "networkReport";
    }
}
