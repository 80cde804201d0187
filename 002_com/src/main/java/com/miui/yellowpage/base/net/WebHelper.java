/*
 * Builds server endpoint URLs, manages WebView cookies for the locale, device id and signed-in
 * account, and parses URL query strings. Most endpoints hang off baseUrl, and the location and
 * order ones hang off altBaseUrl; both are read from ContactsDisplayFragment at each call. Every
 * cookie write goes through setCookie, which creates the CookieSyncManager before use and syncs
 * after each write.
 */
package com.miui.yellowpage.base.net;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.HashMap;

import miui.config.FeatureFlags;
import miui.net.CredentialPair;
import miui.provider.yellowpage.request.ContactsDisplayFragment;
import miui.provider.yellowpage.utils.AccountHelper;
import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.provider.yellowpage.utils.DeviceUtils;

public class WebHelper {
    /**
     * Chosen once at class load from the test-server flag, unlike the endpoint getters below.
     */
    public static final String hashUrl = (FeatureFlags.USE_TEST_SERVER ? "http://t.st.comm.vendor.example/yn/" : "http://st.comm.vendor.example/yn/") + "build.hash";
    /** Read at each call, so that the host setting (yellowpage.server.host) holds when it changes. */
    private static String baseUrl() {
        return ContactsDisplayFragment.getBaseUrl();
    }

    private static String altBaseUrl() {
        return ContactsDisplayFragment.getAltBaseUrl();
    }

    public static String getModulesUrl() {
        return baseUrl() + "/multimodule/modules";
    }

    public static String getHotcatUpdateUrl() {
        return baseUrl() + "/hotcat/update";
    }

    public static String getSearchUrl() {
        return baseUrl() + "/search";
    }

    public static String getHotModulesUrl() {
        return baseUrl() + "/hot/modules";
    }

    /**
     * The location and order endpoints use the alternate base; the others use the main one.
     */
    public static String getGeoUrl() {
        return altBaseUrl() + "/location/geo";
    }

    public static String getCityListUrl() {
        return altBaseUrl() + "/location/citylist";
    }

    public static String getMerchantOrderListUrl() {
        return altBaseUrl() + "/order/list/merchant";
    }

    public static String getAllOrderListUrl() {
        return altBaseUrl() + "/order/list/all";
    }

    public static String getOrderStatusUrl() {
        return altBaseUrl() + "/order/status";
    }

    public static String getKuaidiAdUrl() {
        return baseUrl() + "/multimodule/kuaidiad";
    }

    public static String getHitDataUrl() {
        return baseUrl() + "/upload/hitdata";
    }

    public static String getBranchUrl() {
        return baseUrl() + "/branch";
    }

    public static void setBasicCookies(Context context) {
        // Both cookies go to the same web domain and carry the locale string and the cloud id.
        setCookie(context, "lg", DeviceUtils.getLocaleString(context), "web.comm.vendor.example");
        setCookie(context, "hid", DeviceUtils.getCloudId(context), "web.comm.vendor.example");
    }

    public static void setAccountCookies(Context context) {
        if (AccountHelper.hasAccount(context)) {
            // The account cookies are set only when an auth token exists with a non-empty channel,
            // which is sent as serviceToken.
            CredentialPair token = AccountHelper.getAuthToken2(context, "oauth2.0");
            if (token != null && !TextUtils.isEmpty(token.channel)) {
                setCookie(context, "userId", AccountHelper.getAccount(context).name, "account.vendor.example");
                setCookie(context, "serviceToken", token.channel, "account.vendor.example");
            }
        }
    }

    public static void invalidateAccountToken(Context context) {
        if (AccountHelper.hasAccount(context)) {
            CredentialPair token = AccountHelper.getAuthToken2(context, "oauth2.0");
            if (token != null) {
                YellowPageLogger.debug("Host", "Invalid vendor account oauth2.0 token");
                // The token is invalidated in its encoded form under the account's type, so
                // AccountManager drops it from its cache and a later request has to fetch a new
                // one.
                AccountManager.get(context).invalidateAuthToken(AccountHelper.getAccount(context).type, token.encode());
            }
        }
    }

    public static void clearCookies(Context context) {
        // Every cookie is removed, account ones included, and the basic locale and id cookies are
        // then set again so web pages still receive them.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        YellowPageLogger.debug("Host", "The account cookie after removed is "
                + (TextUtils.isEmpty(CookieManager.getInstance().getCookie("account.vendor.example")) ? "empty" : "not empty"));
        setBasicCookies(context);
    }

    public static void setCookie(Context context, String key, String value, String domain) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // Key lg with value v and domain d yields "lg=v; domain=d"; a null value becomes the
            // text null.
            String content = (key + "=") + value + "; domain=" + domain;
            cookieManager.setCookie(domain, content);
            YellowPageLogger.debug("Host", "set Cookie: " + domain + ":" + key);
            CookieSyncManager.getInstance().sync();
        }
    }

    public static String getProviderInfoUrl() {
        return baseUrl() + "/provider/info";
    }

    public static String getQueryFeeSuiteUrl() {
        return baseUrl() + "/multimodule/queryfeesuite";
    }

    public static HashMap<String, String> parseQueryString(String encodedParam) {
        HashMap<String, String> result = null;
        if (!TextUtils.isEmpty(encodedParam)) {
            YellowPageLogger.debug("Host", "The encoded parameter is " + encodedParam);
            // Only pairs with exactly one = are kept: a=1&b=&c=x=y keeps just a=1, because split
            // drops the trailing empty part of b= and c=x=y gives three parts. Values are not
            // URL-decoded, a repeated key keeps its last value, and empty input returns null
            // rather than an empty map.
            String[] split = encodedParam.split("&");
            result = new HashMap();
            if (split != null && split.length > 0) {
                for (String param : split) {
                    String[] paramNameValue = param.split("=");
                    if (paramNameValue != null && paramNameValue.length == 2) {
                        result.put(paramNameValue[0], paramNameValue[1]);
                    }
                }
            }
        }
        return result;
    }
}
