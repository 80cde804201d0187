/*
 * HTTP JSON request whose URL, method, parameters, cache, login and callback are set before
 * requestData() runs it. SIM operator parameters are expanded into an operator code plus an area
 * code. A successful response is cached either as yellow page content or under a SHA hash of URL
 * plus parameters, passed to the callback and returned. Failing statuses become exceptions
 * rethrown unchecked. loadData() reads back from the same store, so it needs the same URL and
 * parameters.
 */
package com.miui.yellowpage.base.query;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.miui.yellowpage.base.location.YellowPageCache;
import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;

import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.request.JSONRequest;
import normerio.miui.provider.yellowpage.utils.Sim;
import normerio.miui.util.CoderUtils;

import org.json.JSONObject;

public class JsonRequest extends BaseRequest<JSONObject> {
    protected String mUrl;

    protected String mRequestMethod;

    protected HashMap<String, String> params;

    protected boolean cacheEnabled;

    /**
     * Neither requestData nor loadData reads this flag; it is only exposed through
     * isLocalFallback().
     */
    protected boolean localFallback;

    protected boolean mRequireLogin;

    private ResultCallback callback;

    /**
     * When non-empty, caching and loadData use the yellow page store, not the hashed response
     * cache.
     */
    private String yellowPageId;

    /**
     * Defaults: GET, caching on, local fallback on, login not required.
     */
    public JsonRequest(Context context, String url, int requestCode) {
        super(context, requestCode);
        mUrl = url;
        mRequestMethod = "GET";
        params = new HashMap<String, String>();
        cacheEnabled = true;
        localFallback = true;
        mRequireLogin = false;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void setLocalFallback(boolean enabled) {
        localFallback = enabled;
    }

    public void setRequireLogin(boolean needLogin) {
        mRequireLogin = needLogin;
    }

    /**
     * A repeated name overwrites the earlier value; HashMap order sets the order of the sent
     * parameters and of the cache key.
     */
    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isLocalFallback() {
        return localFallback;
    }

    @Override
    public JSONObject execute() {
        // Not usable here; run requests through requestData() and loadData().
        throw new IllegalArgumentException("Not supported method");
    }

    public String requestData() {
        try {
            JSONRequest request = new JSONRequest(mContext, mUrl);
            request.setHttpMethod(mRequestMethod);
            request.setRequireLogin(mRequireLogin);
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();

                    // For these three keys the value is a SIM slot index parsed with
                    // Integer.valueOf. The operator code is sent in place of the index, and a
                    // non-numeric value throws NumberFormatException, which reaches the caller
                    // through sneakyThrow.
                    if ("msimop".equals(entry.getKey()) || "ssimop".equals(entry.getKey()) || "simop".equals(entry.getKey())) {

                        request.addParam(entry.getKey(), Sim.getSimOpCode(mContext,
                                Integer.valueOf(entry.getValue())));

                        String areaCode = Sim.getSimAreaCode(mContext,
                                Integer.valueOf(entry.getValue()));

                        // Falls back to the user's configured area code when the SIM reports none.
                        if (TextUtils.isEmpty(areaCode)) {
                            areaCode = YellowPageUtils.getUserAreaCode(mContext);
                        }

                        // The area parameter mirrors the key: simop adds simarea, msimop adds
                        // msimarea, ssimop adds ssimarea.
                        if ("simop".equals(entry.getKey())) {
                            request.addParam("simarea", areaCode);
                        } else if ("msimop".equals(entry.getKey())) {
                            request.addParam("msimarea", areaCode);
                        } else if ("ssimop".equals(entry.getKey())) {
                            request.addParam("ssimarea", areaCode);
                        }
                    } else {
                        request.addParam(entry.getKey(), entry.getValue());
                    }
                }
            }

            // 0: success, 1: network unavailable, 4: server error
            switch (request.getStatus()) {
                case 0: {
                    String data =  request.requestData();

                    // The response is cached before the callback runs, so a callback that calls
                    // loadData() sees the new data.
                    if (cacheEnabled) {
                        if (isYellowPage()) {
                           YellowPageCache.saveYellowPage(mContext, data);
                        } else {
                           cacheResponse(data);
                        }
                    }

                    // The callback runs on the calling thread, before requestData returns.
                    if (callback != null) {
                        callback.onResult(data);
                    }
                    return data;
                }
                case 1:
                    throw new NetworkErrorException("Network is unavailable");
                case 4:
                    throw new ServerErrorException(" Server has error occurs");
                // Any status other than 0, 1 or 4 ends here.
                default:
                    throw new UnknownServiceException("Unknown error");
            }
        } catch (Throwable t) {
            // Checked exceptions from the request and the ones thrown above leave undeclared and
            // unwrapped.
            throw sneakyThrow(t);
        }
    }

    private boolean isYellowPage() {
        return !TextUtils.isEmpty(yellowPageId);
    }

    /**
     * Returns the yellow page's stored content when yellowPageId is set, otherwise the response
     * cached under this request's URL and parameters.
     */
    public String loadData() {
        if (isYellowPage()){
            return queryYellowPageContent();
        }
        return loadCachedResponse();
    }

    /**
     * The key is the URL alone when there are no parameters, otherwise "url?k=v&k=v" in map order,
     * hashed with SHA. For example, URL U with {a=1} hashes "U?a=1". SIM parameters enter with the
     * raw slot index, not the resolved operator code.
     */
    private String buildCacheKey() {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        StringBuilder builder = new StringBuilder();

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();

            if (builder.length() > 0) {
                builder.append("&");
            }

            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }

        String key = "";

        if (builder.length() == 0) {
            key = mUrl;
        } else {
            key = String.format("%s?%s", mUrl, builder);
        }
        return CoderUtils.encodeSHA(key);
    }

    /**
     * Reads the "content" column of the first row whose yid matches; gives null when the cursor is
     * null or empty, and the cursor is closed in finally.
     */
    private String queryYellowPageContent() {
        Cursor cursor = mContext.getContentResolver().query(YellowPageContract.YellowPage.CONTENT_URI,
                new String[] {"content"}, "yid=?", new String[]{yellowPageId}, null);

        String content = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    content = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return content;
    }

    private String loadCachedResponse() {
        String cached = YellowPageCache.getCache(mContext, buildCacheKey());
        return cached;
    }

    /**
     * Protected so subclasses can change how responses are cached; mRequireLogin is passed along
     * with the key and data.
     */
    protected void cacheResponse(String jsonData) {
        YellowPageCache.putCacheForAccount(mContext, buildCacheKey(), jsonData, mRequireLogin);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
