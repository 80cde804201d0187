/*
 * Builds account-service URLs from base URLs supplied by CloudManager, and creates a GET request
 * that looks up a user id by an external business key, passing query parameters through buildUrl.
 */
package com.xiaomi.mms.net;

import android.net.Uri;

import com.xiaomi.mms.utils.EasyMap;

import java.util.Map;

import normerio.miui.net.CloudManager;

public class AccountApi {
    public static final String accountBaseUrl = CloudManager.URL_ACCOUNT_BASE;
    public static final String accountApiV2BaseUrl = CloudManager.URL_ACCOUNT_API_V2_BASE;

    public static final String serviceLoginUrl = accountBaseUrl + "/serviceLogin";
    public static final String userIdUrl = accountApiV2BaseUrl + "/user@id";

    public static HttpDataSource createUserIdRequest(String businessKey) {
        // The lookup is always sent with type MXPH, and the caller's key is sent as externalId.
        Map<String, String> params = new EasyMap<String, String>("type", "MXPH").easyPut("externalId", businessKey);
        String requestUrl = buildUrl(userIdUrl, params);
        return new GetRequest(requestUrl);
    }

    protected static String buildUrl(String url, Map<String, String> params) {
        String requestUrl = url;
        // A null or empty map returns the URL unchanged, with no query string added.
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each pair is URL-encoded and appended in the map's iteration order.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            requestUrl = builder.build().toString();
        }

        return requestUrl;
    }
}
