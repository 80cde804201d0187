/*
 * Holds the theme store's endpoint constants. BASE_URL is read once from a system property, and
 * without it falls back to a staging or production server based on
 * ThemeDebugSettings.isStagingServer. Most URLs append a path to BASE_URL, while the detail-page
 * and redeem URLs use ZHUTI_HOST instead. Templates containing %s expect String.format with one
 * value. Every field is a static final set when the interface is first used, so later changes to
 * the property or the flag have no effect.
 */
package miui.mihome.resourcebrowser.controller.online;

import miui.mihome.resourcebrowser.util.ThemeDebugSettings;

public interface ResourceUrls {
    /** The theme store; the system property selterix.theme.server points it at another server. */
    public static final String BASE_URL = System.getProperty("selterix.theme.server", ThemeDebugSettings.isStagingServer ? "http://staging.market.example/thm/" : "http://market.example/thm/");
    /**
     * This host is joined with an http scheme in DETAIL_PAGE_URL and REDEEM_URL, bypassing
     * BASE_URL.
     */
    public static final String ZHUTI_HOST = (ThemeDebugSettings.isStagingServer ? "staging.zhuti.example" : "zhuti.example");
    /**
     * These fields rely on BASE_URL being declared above them, because interface fields initialize
     * in textual order.
     */
    public static final String CHECK_PACK_BOUGHT_URL = (BASE_URL + "checkPackBought");
    public static final String CHECK_UPDATE_URL = (BASE_URL + "checkupdate");
    public static final String CLAZZ_CONFIG_URL = (BASE_URL + "config/clazz/%s/zh-cn");
    /**
     * The value becomes a prefix of the key. For example, formatting "%sClazz" with "theme" yields
     * page/key/themeClazz.
     */
    public static final String CLAZZ_PAGE_URL = (BASE_URL + "page/key/%sClazz");
    public static final String COMMENT_ADD_URL = (BASE_URL + "comment/add/%s");
    public static final String COMMENT_LIST_URL = (BASE_URL + "comment/listall/%s");
    public static final String CREATE_ORDER_URL = (BASE_URL + "native/createOrder");
    public static final String CREATE_PACK_ORDER_URL = (BASE_URL + "native/createPackOrder");
    public static final String DETAILS_URL = (BASE_URL + "details/%s");
    public static final String DETAIL_PAGE_URL = ("http://" + ZHUTI_HOST + "/detail/%s");
    public static final String DIFF_DOWNLOAD_URL = (BASE_URL + "diff/download/%s");
    public static final String DOWNLOAD_NOTIFY_URL = (BASE_URL + "download/notify");
    public static final String DOWNLOAD_URL = (BASE_URL + "download/%s");
    public static final String FINE_PAGE_URL = (BASE_URL + "page/key/%sFine");
    public static final String FINE_SUBJECT_URL = (BASE_URL + "subject/key/%sFine");
    public static final String INDEX_PAGE_URL = (BASE_URL + "page/key/%sIndex");
    public static final String NATIVE_DETAILS_URL = (BASE_URL + "native/details/%s");
    public static final String NATIVE_DOWN_URL = (BASE_URL + "native/down");
    public static final String PAY_SUCCESS_URL = (BASE_URL + "native/paySuccess");
    public static final String PURCHASED_URL = (BASE_URL + "purchased/my");
    public static final String RECOMMENDATION_URL = (BASE_URL + "recommendation/list/%s");
    public static final String REDEEM_INFO_URL = (BASE_URL + "native/redeemInfo");
    /**
     * The key is inserted into the query as given, and format applies no URL encoding.
     */
    public static final String REDEEM_URL = ("http://" + ZHUTI_HOST + "/redeem?key=%s");
    public static final String RELATE_MODULE_URL = (BASE_URL + "relatemodule");
    public static final String SEARCH_URL = (BASE_URL + "search");
    public static final String SORT_FREE_SUBJECT_URL = (BASE_URL + "subject/key/%sSortFree");
    public static final String SORT_NOT_FREE_SUBJECT_URL = (BASE_URL + "subject/key/%sSortNotFree");
    public static final String SUBJECT_INDEX_URL = (BASE_URL + "subject/index");
    public static final String SUBJECT_METADATA_URL = (BASE_URL + "subject/metadata/%s");
    public static final String SUBJECT_URL = (BASE_URL + "subject/%s");
    /**
     * This is a name rather than a URL, picked by the same staging flag.
     */
    public static final String THEME_MARKET_PACKAGE = (ThemeDebugSettings.isStagingServer ? "sthememarket" : "thememarket");
    public static final String CHECK_BOUGHT_URL = BASE_URL + "native/checkbought";
    public static final String USE_REDEEM_URL = (BASE_URL + "native/useRedeem");


}
