/*
 * Builds account-service URLs from the cloud client's passport and user base URLs.
 * openUserIdConnection adds the fixed type and the given external id as query parameters through
 * appendParams. It returns the GET request as an HttpDataSource for the caller to use.
 */
package com.xiaomi.mms.net;

import android.net.Uri;

import com.xiaomi.mms.utils.EasyMap;

import java.util.Map;

import miui.net.CloudManagerClient;

public class AccountUrls {
    public static final String passportBaseUrl = CloudManagerClient.PASSPORT_BASE_URL;
    public static final String userBaseUrl = CloudManagerClient.USER_BASE_URL;
    public static final String serviceLoginUrl = (passportBaseUrl + "/serviceLogin");
    public static final String userIdUrl = (userBaseUrl + "/user@id");

    public static HttpDataSource openUserIdConnection(String externalId) {
        return new GetRequest(appendParams(userIdUrl, new EasyMap("type", "MXPH").easyPut("externalId", externalId)));
    }

    protected static String appendParams(String url, Map<String, String> params) {
        // A null or empty map returns the URL unchanged. Otherwise each entry is added as an
        // encoded query parameter, so userIdUrl gains type=MXPH and externalId=42 for id 42.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
