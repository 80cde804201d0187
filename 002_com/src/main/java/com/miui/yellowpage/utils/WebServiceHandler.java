/*
 * Serves web requests whose URI path ends in a method name followed by a URL-encoded query string.
 * handleRequest splits the URI with parseMethodAndParams and sends getPageByCid to a callback
 * reply built from YellowPage rows, or getThumbnail to raw thumbnail bytes. buildProviderCallback
 * and buildMessageCallback wrap a code, its message from errorMessages and a data object in a
 * JavaScript call. resolveStaticPath maps static URLs to files under the web view directory.
 */
package com.miui.yellowpage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miui.yellowpage.base.net.WebHelper;
import miui.provider.yellowpage.YellowPage;
import miui.provider.yellowpage.YellowPageAvatars;
import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.provider.yellowpage.utils.YellowPageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceHandler {
    /**
     * Only codes 0 and 1 have messages. Any other code gives a null message, which JSONObject.put
     * drops from the reply.
     */
    private static Map<Integer, String> errorMessages = new HashMap();

    static {
        errorMessages.put(Integer.valueOf(0), "OK");
        errorMessages.put(Integer.valueOf(1), "Client parameter error");
    }

    /**
     * Unknown method names and URIs with too few path segments both give null.
     */
    public static byte[] handleRequest(Context context, Uri uri) {
        byte[] result = null;
        Pair<String, String> methodAndParams = parseMethodAndParams(uri);
        if (methodAndParams != null) {
            String method = (String) methodAndParams.first;
            String params = (String) methodAndParams.second;
            if ("getPageByCid".equals(method)) {
                result = getPageResponse(context, params);
            } else if ("getThumbnail".equals(method)) {
                result = getThumbnailResponse(context, params);
            }
        }
        return result;
    }

    /**
     * Empty params give null. Params without a name give the bytes of "Parameter error". Otherwise
     * the thumbnail lookup result is returned as it is.
     */
    private static byte[] getThumbnailResponse(Context context, String params) {
        YellowPageLogger.debug("WebService", "The encoded parameter is " + params);
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        String name = (String) WebHelper.parseQueryString(params).get("name");
        if (TextUtils.isEmpty(name)) {
            return "Parameter error".toString().getBytes();
        }
        return YellowPageAvatars.loadThumbnailNameBytes(context, name, YellowPageUtils.getThumbnailOption(context));
    }

    /**
     * A missing callback or hotCatId sets code 1 but still produces a reply. A callback that is
     * not a dotted JavaScript identifier returns null instead of a reply, so it is never written
     * into the script. "app.cb" passes, "cb()" does not.
     */
    private static byte[] getPageResponse(Context context, String params) {
        Map<String, String> queryMap = WebHelper.parseQueryString(params);
        String callback = (String) queryMap.get("callback");
        int code = 0;
        if (TextUtils.isEmpty(callback)) {
            YellowPageLogger.debug("WebService", "The callback method should not be null");
            code = 1;
        } else if (!callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            YellowPageLogger.debug("WebService", "The callback method name is invalid");
            return null;
        }
        JSONArray arr = null;
        String hotSortCid = (String) queryMap.get("hotCatId");
        if (!TextUtils.isEmpty(hotSortCid)) {
            // Rows are ordered by hotSort ascending, and each content value is parsed as a JSON
            // object. A parse failure ends the loop and keeps the objects collected so far. A null
            // cursor leaves arr null, so data is left out of the reply.
            Cursor cursor = context.getContentResolver().query(YellowPage.CONTENT_URI, new String[]{"content"}, "hotCatId=?", new String[]{hotSortCid}, "hotSort ASC");
            if (cursor != null) {
                try {
                    arr = new JSONArray();
                    while (cursor.moveToNext()) {
                        arr.put(new JSONObject(cursor.getString(0)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } else {
            code = 1;
        }
        return buildProviderCallback(callback, code, arr).getBytes();
    }

    /**
     * Finds the static prefix anywhere in sourceUrl and appends whatever follows it to the web
     * view directory. Example: with dir /d, ".../web/static/js/a.js" gives "/d//js/a.js", which is
     * accepted because its canonical form is /d/js/a.js. A remainder of "/../x" resolves outside
     * /d and returns null.
     */
    public static String resolveStaticPath(Context context, String sourceUrl) {
        String staticPath = null;
        if (!TextUtils.isEmpty(sourceUrl)) {
            int pos = sourceUrl.indexOf("content://miui.yellowpage/web/static");
            if (pos >= 0) {
                int length = "content://miui.yellowpage/web/static".length();
                String webViewDir = WebViewPaths.getWebViewDir(context);
                String candidate = new StringBuilder(webViewDir).append("/").append(sourceUrl.substring(length + pos)).toString();
                if (isInsideDir(webViewDir, candidate)) {
                    staticPath = candidate;
                } else {
                    YellowPageLogger.debug("WebService", "The static path is outside the web view dir");
                }
            }
        }
        return staticPath;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator keeps a sibling such as /dx from matching base /d. An
            // IOException during canonicalization counts as outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs at least three path segments and takes the last two as method and URL-decoded params.
     * Example: /web/getThumbnail/name%3Dabc gives ("getThumbnail", "name=abc").
     */
    public static Pair<String, String> parseMethodAndParams(Uri uri) {
        Pair methodAndParams = null;
        if (uri != null) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() > 2) {
                String methodName = (String) segments.get(segments.size() - 2);
                String params = URLDecoder.decode((String) segments.get(segments.size() - 1));
                YellowPageLogger.debug("WebService", "The method name and parameters are " + methodName + " " + params);
                methodAndParams = new Pair(methodName, params);
            }
        }
        return methodAndParams;
    }

    /**
     * Produces callback(json), such as cb({"code":0,"message":"OK","data":[...]}). A JSONException
     * leaves the object partly filled instead of failing the call.
     */
    public static String buildProviderCallback(String callback, int code, Object data) {
        YellowPageLogger.debug("WebService", "buildProviderCallbackResult");
        StringBuilder sb = new StringBuilder();
        sb.append(callback).append("(");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", errorMessages.get(Integer.valueOf(code)));
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(jsonObject.toString()).append(")");
        return sb.toString();
    }

    /**
     * Always calls the fixed handler window['miui.yellowpage.handleMessage'], and adds addr as
     * type and msgId as msgid next to the same code, message and data fields.
     */
    public static String buildMessageCallback(String msgId, String addr, int code, Object data) {
        YellowPageLogger.debug("WebService", "buildCallbackResult");
        StringBuilder sb = new StringBuilder();
        sb.append("window['miui.yellowpage.handleMessage']").append("(");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", errorMessages.get(Integer.valueOf(code)));
            jsonObject.put("data", data);
            jsonObject.put("type", addr);
            jsonObject.put("msgid", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(jsonObject.toString()).append(")");
        return sb.toString();
    }
}
