/*
 * Makes requests tied to the logged-in account. Parameters are AES-encoded with the account's
 * security key, the URL gets a signature parameter, the user id and service token go out as
 * cookies, and the JSON response is AES-decoded with the same key before parsing. Each of these
 * steps fails with AUTH_ERROR when the login value it needs is empty.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.device.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedConnection extends Connection {
    public SignedConnection(String path) {
        super(path);
    }

    public SignedConnection(String url, String userAgent) {
        super(url, userAgent);
    }

    @Override
    public NetworkError requestJSON() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole body is collected in a byte buffer so it can be decoded in one piece once the
        // request has finished.
        NetworkError error = request(new ResettableStream(this, stream));
        try {
            if (error == NetworkError.OK) {
                String response = stream.toString();
                String security = LoginManager.getInstance().getSecurity();
                if (!TextUtils.isEmpty(security)) {
                    // the response body is encrypted with the account's security key
                    mResult = new JSONObject(Base64Utils.decodeAES(response, security));
                } else {
                    // A successful transfer with no security key is still reported as AUTH_ERROR,
                    // because the body cannot be decoded without it.
                    error = NetworkError.AUTH_ERROR;
                }
            }
        } catch (JSONException e) {
            Log.e("MarketConnectionAccount", "JSON error: " + e);
            // A decoded body that is not valid JSON becomes RESULT_ERROR, and mResult is left
            // unset.
            error = NetworkError.RESULT_ERROR;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // closing a byte buffer has nothing to release
            }
        }
        return error;
    }

    @Override
    protected RequestParams encryptParams(RequestParams target) throws ConnectionException {
        String security = LoginManager.getInstance().getSecurity();
        if (!TextUtils.isEmpty(security)) {
            return new EncryptedParams(this, target, security);
        }
        throw new ConnectionException(this, NetworkError.AUTH_ERROR);
    }

    @Override
    protected boolean acceptUrl(URL url) {
        // A URL that already carries a query string is refused before the base class check runs.
        if (!TextUtils.isEmpty(url.getQuery())) {
            return false;
        }
        return super.acceptUrl(url);
    }

    @Override
    protected String buildSignedUrl(String targetUrl, RequestParams targetParam) throws ConnectionException {
        URL url;
        try {
            url = new URL(targetUrl);
        } catch (MalformedURLException e) {
            Log.e("MarketConnectionAccount", " URL error :" + e);
            throw new ConnectionException(this, NetworkError.NETWORK_ERROR);
        }
        String path = url.getPath();
        String query = url.getQuery();
        String targetUrlString = url.toString();
        String security = LoginManager.getInstance().getSecurity();
        if (TextUtils.isEmpty(security)) {
            throw new ConnectionException(this, NetworkError.AUTH_ERROR);
        }
        // If URL encoding fails, the signature stays empty and the URL is still built with an
        // empty signature value.
        String signature = "";
        try {
            // The signature covers the method chosen by mUseGet, the URL path without its query,
            // the parameters and the security key.
            signature = URLEncoder.encode(
                    buildSignature(mUseGet ? "GET" : "POST", path, targetParam.getParams(), security), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("MarketConnectionAccount", "generate signature error :" + e);
        }
        // A URL without a query gets "?signature=" plus the value appended; one with a query gets
        // "&signature=" instead.
        if (TextUtils.isEmpty(query)) {
            return targetUrlString + "?signature=" + signature;
        } else {
            return targetUrlString + "&signature=" + signature;
        }
    }

    @Override
    protected HttpURLConnection addAuthCookies(HttpURLConnection conn) throws ConnectionException {
        String userId = LoginManager.getInstance().getUserId();
        String serviceToken = LoginManager.getInstance().getServiceToken();
        // Both cookies are required; if either login value is empty the request is refused with
        // AUTH_ERROR rather than sent without them.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(serviceToken)) {
            conn.setRequestProperty("Cookie", "userId=" + userId + "; serviceToken=" + serviceToken);
            return conn;
        }
        throw new ConnectionException(this, NetworkError.AUTH_ERROR);
    }

    /**
     * Parts are joined with "&" in a fixed order: method in upper case, path, key=value pairs in
     * TreeMap key order, then the secret; empty parts are left out and values are not URL-encoded.
     * Example: POST, path /a, params {b=2, a=1} and secret s give "POST&/a&a=1&b=2&s", which is
     * then hashed.
     */
    private String buildSignature(String method, String path, TreeMap<String, String> targetParams, String sk) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(method)) {
            list.add(method.toUpperCase());
        }
        if (!TextUtils.isEmpty(path)) {
            list.add(path);
        }
        if (targetParams != null && !targetParams.isEmpty()) {
            for (String key : targetParams.keySet()) {
                String value = targetParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    list.add(String.format("%s=%s", key, value));
                }
            }
        }
        if (!TextUtils.isEmpty(sk)) {
            list.add(sk);
        }
        return sha1Base64(TextUtils.join("&", list));
    }

    private String sha1Base64(String str) {
        // The raw SHA-1 digest bytes are Base64-encoded, not written as hex.
        byte[] sha1 = Base64Utils.encodeSHABytes(str);
        if (sha1 == null) {
            return null;
        }
        return Base64Utils.encodeBase64(sha1);
    }
}
