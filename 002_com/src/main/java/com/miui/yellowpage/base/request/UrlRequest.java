/*
 * Sends an HTTP request built from a URL and a parameter map and returns the response text,
 * caching it on success and throwing a typed exception otherwise. SIM-related parameters are
 * rewritten into operator and area values before sending. Cached content is read back either from
 * the yellow-page provider by yid, or from CacheHelper under a SHA-1 key of the URL and
 * parameters. execute is not supported; callers use request and getContent.
 */
package com.miui.yellowpage.base.request;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.net.CacheHelper;

import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import miui.provider.yellowpage.YellowPage;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.request.HttpRequest;
import miui.provider.yellowpage.utils.SimUtils;
import miui.util.HexCodec;

import org.json.JSONObject;

public class UrlRequest extends BaseRequest<JSONObject> {
    protected String mUrl;
    protected String method;
    protected HashMap<String, String> params;
    protected boolean cacheEnabled;
    protected boolean cacheFallback;
    protected boolean secure;

    private String yid;
    private ResultCallback callback;

    /**
     * The defaults are GET, caching and cache fallback turned on, not secure, and no parameters.
     */
    public UrlRequest(Context context, String url, int requestCode) {
        super(context, requestCode);
        mUrl = url;
        method = "GET";
        params = new HashMap<String, String>();
        cacheEnabled = true;
        cacheFallback = true;
        secure = false;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void setCacheFallback(boolean enabled) {
        cacheFallback = enabled;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isCacheFallback() {
        return cacheFallback;
    }

    @Override
    public JSONObject execute() {
        // Always throws; results come from request, which returns a String rather than a
        // JSONObject.
        throw new IllegalArgumentException("Not supported method");
    }

    /**
     * Runs on the calling thread. On success the content is cached before the callback runs, and
     * the callback runs before the content is returned.
     */
    public String request() throws NetworkErrorException, ServerErrorException, UnknownServiceException {
        HttpRequest request = new HttpRequest(mContext, mUrl);
        request.setMethod(method);
        request.setSecure(secure);

        // Add request params.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For simop, msimop and ssimop the value is a SIM slot index. It is replaced by
                // that slot's operator, and a matching simarea, msimarea or ssimarea parameter is
                // added. A non-numeric value throws NumberFormatException from Integer.valueOf.
                if ("simop".equals(entry.getKey())
                        || "msimop".equals(entry.getKey())
                        || "ssimop".equals(entry.getKey())) {
                    request.addParam(entry.getKey(), SimUtils.getOperatorForSlot(mContext, Integer.valueOf(entry.getValue())));
                    String operatorId = SimUtils.getFormattedPhoneNumberForSlot(mContext, Integer.valueOf(entry.getValue()));
                    // When the slot has no formatted number, the default SIM area is used instead.
                    if (TextUtils.isEmpty(operatorId)) {
                        operatorId = YellowPageQuery.getDefaultSimArea(mContext);
                    }
                    if ("simop".equals(entry.getKey())) {
                        request.addParam("simarea", operatorId);
                    } else if ("msimop".equals(entry.getKey())) {
                        request.addParam("msimarea", operatorId);
                    } else if ("ssimop".equals(entry.getKey())) {
                        request.addParam("ssimarea", operatorId);
                    }
                } else {
                    request.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        // Status 0 is success, 1 maps to NetworkErrorException, 4 to ServerErrorException, and any
        // other value to UnknownServiceException.
        int status = request.getStatus();
        if (status == 0) {
            String jsonContent = request.getContent();
            if (cacheEnabled) {
                if (hasYid()) {
                    // With a yid, the content is applied as a cached module.
                    CacheHelper.applyCachedModule(mContext, jsonContent);
                } else {
                    // Without a yid, the raw content is cached under the
                    // hash of the request url.
                    saveCache(jsonContent);
                }
            }
            if (callback != null) {
                callback.onResult(jsonContent);
            }
            return jsonContent;
        } else if (status == 1) {
            throw new NetworkErrorException("Network is unavailable");
        } else if (status == 4) {
            throw new ServerErrorException(" Server has error occurs");
        } else {
            throw new UnknownServiceException("Unknown error");
        }
    }

    private boolean hasYid() {
        return !TextUtils.isEmpty(yid);
    }

    /**
     * Reads cached content without network access. It uses the provider lookup when a yid is set
     * and the URL-keyed cache otherwise; the provider lookup returns null when no row matches.
     */
    public String getContent() {
        return hasYid() ? queryContentByYid() : getCachedContent();
    }

    /**
     * Builds the cache key as the SHA-1 hex of the URL plus the raw parameters: with a=1 and b=2,
     * mUrl becomes mUrl?a=1&b=2, in map iteration order, before hashing. Values are not encoded,
     * and SIM keys contribute their slot index rather than the operator that is sent.
     */
    private String buildUrl() {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // This local shadows the params field; the iterator above was taken from the field before
        // the shadow.
        StringBuilder params = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (params.length() > 0) {
                params.append("&");
            }
            params.append(entry.getKey());
            params.append("=");
            params.append(entry.getValue());
        }
        String url = params.length() == 0 ? mUrl : String.format("%s?%s", mUrl, params);
        return HexCodec.sha1Hex(url);
    }

    private String queryContentByYid() {
        String result = null;
        ContentResolver cr = mContext.getContentResolver();
        // Only the content column of the first matching row is read, and the cursor is closed in
        // finally even if reading throws.
        Cursor cursor = cr.query(YellowPage.CONTENT_URI,
                new String[]{"content"},
                "yid=?",
                new String[]{yid}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    private String getCachedContent() {
        String url = buildUrl();
        return CacheHelper.getCache(mContext, url);
    }

    protected void saveCache(String content) {
        String url = buildUrl();
        // The secure flag is passed along with the key and the content.
        CacheHelper.putCacheForAccount(mContext, url, content, secure);
    }
}
