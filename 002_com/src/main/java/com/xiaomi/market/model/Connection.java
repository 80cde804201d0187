package com.xiaomi.market.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP request to the market server. Parameters are collected in the RequestParams that
 * registers itself as currentParams; the base (client), device, background and session
 * parameters are added unless turned off. GET sends them in the query, POST in the body (or the
 * raw post data when set). Subclasses hook in through onParamsCreated, onURLCreated,
 * onConnectionCreated and checkURL.
 */
public class Connection {
    public enum NetworkError {
        OK, URL_ERROR, NETWORK_ERROR, AUTH_ERROR, CLIENT_ERROR, SERVER_ERROR, RESULT_ERROR
    }

    private static final int TIMEOUT = 10000;

    static SessionCreator sessionCreator;

    RequestParams currentParams;
    boolean useEncryption;
    boolean isBackground;

    protected String mUrl;
    protected boolean mUseGet;
    protected JSONObject mResult;
    protected String mRawResult;
    private boolean mNeedBaseParams = true;
    private boolean mNeedDeviceParams = true;
    private boolean mNeedSession = true;
    private boolean mUseCache = true;
    private byte[] mPostData;

    public Connection(String url) {
        mUrl = url;
    }

    public Connection(String url, String path) {
        this(joinUrl(url, path));
    }

    public Connection(String url, boolean isBackground) {
        this(url);
        this.isBackground = isBackground;
    }

    public static String joinUrl(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    public static String joinPath(String base, String path) {
        return joinUrl(base, path);
    }

    public static String buildUrl(String base, String path) {
        return joinUrl(base, path);
    }

    public static StringBuilder appendParameter(StringBuilder builder, String name, String value) {
        if (builder.length() > 0) {
            builder.append('&');
        }
        builder.append(name).append('=');
        try {
            builder.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return builder;
    }

    public void setUseGet(boolean useGet) {
        mUseGet = useGet;
    }

    public void setUsePost(boolean usePost) {
        mUseGet = !usePost;
    }

    public void setNeedBaseParams(boolean need) {
        mNeedBaseParams = need;
    }

    public void setNeedBaseParameter(boolean need) {
        mNeedBaseParams = need;
    }

    public void setUseCommonParams(boolean use) {
        mNeedBaseParams = use;
    }

    public void setAppendDefaultParams(boolean append) {
        mNeedBaseParams = append;
    }

    public void setNeedDeviceParams(boolean need) {
        mNeedDeviceParams = need;
    }

    public void setNeedSession(boolean need) {
        mNeedSession = need;
    }

    public void setNeedSessionId(boolean need) {
        mNeedSession = need;
    }

    public void setNeedSessionParams(boolean need) {
        mNeedSession = need;
    }

    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    public void setCacheable(boolean cacheable) {
        mUseCache = cacheable;
    }

    public void setPostData(byte[] data) {
        mPostData = data;
    }

    public JSONObject getResponse() {
        return mResult;
    }

    public JSONObject getResponseBody() {
        return mResult;
    }

    public String getRawResponse() {
        return mRawResult;
    }

    public String getResponseString() {
        return mRawResult;
    }

    /** Sends the request and parses the body as a JSON object into getResponse(). */
    public NetworkError requestJSON() {
        mResult = null;
        NetworkError error = requestRaw();
        if (error == NetworkError.OK) {
            try {
                mResult = new JSONObject(mRawResult);
            } catch (JSONException e) {
                Log.e("MarketConnection", "JSON error: " + e);
                error = NetworkError.RESULT_ERROR;
            }
        }
        return error;
    }

    public NetworkError requestJson() {
        return requestJSON();
    }

    public NetworkError request() {
        return requestJSON();
    }

    public NetworkError execute() {
        return requestJSON();
    }

    public NetworkError getNetworkError() {
        return requestJSON();
    }

    /** Sends the request and keeps the body as text in getRawResponse(). */
    public NetworkError requestRaw() {
        mRawResult = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NetworkError error = request(new ResettableStream(this, out));
        if (error == NetworkError.OK) {
            mRawResult = out.toString();
        }
        return error;
    }

    /** Saves the body into the file; a failed transfer leaves the file empty. */
    public NetworkError requestFile(File file) throws FileNotFoundException {
        FileResetOutputStream out = new FileResetOutputStream(this, file);
        try {
            NetworkError error = request(out);
            if (error != NetworkError.OK) {
                out.reset();
            }
            return error;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    protected NetworkError request(OutputStream out) {
        RequestParams params = currentParams != null ? currentParams : new RequestParams(this, false);
        if (mNeedBaseParams) {
            params.addClientParams();
        }
        if (mNeedDeviceParams) {
            params.addDeviceParams();
        }
        if (isBackground) {
            params.addBackgroundParam();
        }
        if (mNeedSession) {
            synchronized (Connection.class) {
                if (sessionCreator == null) {
                    sessionCreator = new SessionCreator(new Connection(mUrl));
                    sessionCreator.init();
                }
            }
            params.addSessionParam();
        }
        try {
            params = onParamsCreated(params);
            String url = mUrl;
            if (mUseGet && !params.isEmpty()) {
                url = url + (url.indexOf('?') < 0 ? "?" : "&") + params;
            }
            url = onURLCreated(url, params);
            byte[] body = null;
            if (!mUseGet) {
                body = mPostData != null ? mPostData : params.toString().getBytes("UTF-8");
            }
            return request(url, body, out);
        } catch (ConnectionException e) {
            return e.error;
        } catch (UnsupportedEncodingException e) {
            return NetworkError.CLIENT_ERROR;
        }
    }

    /** Posts the given text as the body, or sends it as the query when useGet is set. */
    NetworkError request(String url, String params, boolean useGet, boolean useAES, OutputStream out) {
        try {
            if (useGet) {
                return request(TextUtils.isEmpty(params) ? url : url + "?" + params, null, out);
            }
            return request(url, (params == null ? "" : params).getBytes("UTF-8"), out);
        } catch (UnsupportedEncodingException e) {
            return NetworkError.CLIENT_ERROR;
        }
    }

    private NetworkError request(String url, byte[] body, OutputStream out) {
        URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            Log.e("MarketConnection", "URL error: " + e);
            return NetworkError.URL_ERROR;
        }
        if (!checkURL(target)) {
            return NetworkError.URL_ERROR;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(mUseCache);
            conn = onConnectionCreated(conn);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                return NetworkError.AUTH_ERROR;
            }
            if (code >= 500) {
                return NetworkError.SERVER_ERROR;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return NetworkError.CLIENT_ERROR;
            }
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.flush();
            return NetworkError.OK;
        } catch (ConnectionException e) {
            return e.error;
        } catch (IOException e) {
            Log.e("MarketConnection", "network error: " + e);
            return NetworkError.NETWORK_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    protected RequestParams onParamsCreated(RequestParams params) {
        return params;
    }

    protected String onURLCreated(String url, RequestParams params) throws ConnectionException {
        return url;
    }

    protected HttpURLConnection onConnectionCreated(HttpURLConnection conn) throws ConnectionException {
        return conn;
    }

    protected boolean checkURL(URL url) {
        String protocol = url.getProtocol();
        return "http".equals(protocol) || "https".equals(protocol);
    }
}
