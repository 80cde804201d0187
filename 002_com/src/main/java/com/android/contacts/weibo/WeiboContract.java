/*
 * Holds shared constants for talking to the Weibo API: endpoint URLs built on one base, parameter
 * and response key names, paging and retry limits, client header values and a signature computed
 * once at class load.
 */
package com.android.contacts.weibo;

import normerio.miui.net.CloudCoder;

public class WeiboContract {
    public static final String WEIBO_REDIRECT_URL = "http://account.vendor.example/pass/sns/bind/callback";
    public static final String WEIBO_SERVER_OAUTH = "https://api.weibo.com/2/";

    /**
     * Each endpoint is the base plus a relative path, so changing WEIBO_SERVER_OAUTH moves all
     * four together; the base's trailing slash is needed for this.
     */
    public static final String URL_FRIENDSHIP_FOLLOWER = WEIBO_SERVER_OAUTH + "friendships/followers.json";
    public static final String URL_CONTACT_PHONE = WEIBO_SERVER_OAUTH + "proxy/mcp/contact/by_phones.json";
    public static final String URL_USER_DOMAIN_SHOW = WEIBO_SERVER_OAUTH + "users/domain_show.json";
    public static final String URL_PROFILE_BASIC = WEIBO_SERVER_OAUTH + "account/profile/basic.json";

    public static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";
    public static final String SINA_WEIBO_USERINFO = "sinaweibo://userinfo";
    public static final String SINA_WEIBO_DOMAIN_PREFIX = "http://weibo.com/";
    public static final String SINA_WEIBO_NAME_SPLIT_TOKEN = "?";

    /**
     * These are names of request parameters and response fields; KEY_CONTENT_TYPE is an HTTP
     * header name and pairs with CONTENT_TYPE below.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_PHONES = "phones";
    public static final String KEY_COUNT = "count";
    public static final String KEY_CURSOR = "cursor";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_UID = "uid";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_CLIENT_UA = "client_ua";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_CONTENT_TYPE = "Content-Type";

    /**
     * Nothing here enforces these limits; callers apply the page size, phone batch cap, retry
     * count and thread count themselves.
     */
    public static final int DEFAULT_FOLLOWER_PAGE_COUNT = 50;
    public static final int MAX_NUM_PHONES = 200;
    public static final int NUM_RETRY = 3;
    public static final int NUM_THREADS = 5;

    public static final String WEIBO_CLIENT_UA = "Vendor2__Weibo__3.0.0";
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    public static final String INVALID_LOCATION = "其他";

    private static final String WEIBO_ID = "YOUR_WEIBO_ID";
    private static final String WEIBO_SOURCE = "YOUR_WEIBO_SOURCE";
    /**
     * Computed once in the static initializer; getBytes() without a charset uses the platform
     * default encoding.
     */
    public static final String WEIBO_SIGNATURE =
            CloudCoder.getDataMd5Digest((WEIBO_ID + WEIBO_SOURCE).getBytes());
}
