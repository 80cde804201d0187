package com.miui.cloudservice.util;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.MiCloudServerException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The requests that the sync jobs send to the cloud: each value encrypted with the session's
 * security key, the request signed, the account's service token sent as a cookie, and the answer
 * decrypted with the same key. Several names stand for the same step, as the jobs call them;
 * secureGet and securePost report an error status as MiCloudServerException, the others as
 * IOException.
 */
public class NetworkUtils {
    public enum HttpMethod {
        GET, POST
    }

    private static final int TIMEOUT_MS = 30000;

    private NetworkUtils() {
    }

    public static HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return new DefaultHttpClient(params);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkWifiAvailability(Context context) {
        return isWifiConnected(context);
    }

    /** The value encrypted with the security key, in base64. */
    public static String encrypt(String security, String value)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return CloudCoder.encodeString(security, value, "UTF-8");
    }

    public static String encryptValue(String security, String value)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return encrypt(security, value);
    }

    public static String encryptParam(String security, String value)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return encrypt(security, value);
    }

    /** The signature over the method, the URL's path and the parameters sorted by name. */
    public static String generateSignature(HttpMethod method, String url, List<? extends NameValuePair> params,
            String security) {
        Map<String, String> sorted = new TreeMap<String, String>();
        for (NameValuePair pair : params) {
            sorted.put(pair.getName(), pair.getValue());
        }
        return CloudCoder.generateSignature(method.name(), url, sorted, security);
    }

    public static String getSignature(HttpMethod method, String url, List<? extends NameValuePair> params,
            String security) {
        return generateSignature(method, url, params, security);
    }

    public static String signRequest(HttpMethod method, String url, List<? extends NameValuePair> params,
            String security) {
        return generateSignature(method, url, params, security);
    }

    /** The URL with the parameters as its query. */
    public static String appendUrl(String url, List<? extends NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + URLEncodedUtils.format((List<NameValuePair>) params, "UTF-8");
    }

    public static String buildUrl(String url, List<? extends NameValuePair> params) {
        return appendUrl(url, params);
    }

    /** The cookie that carries the account and its service token. */
    public static String getHeaderProperty(Account account, ExtendedAuthToken token) {
        return "serviceToken=" + token.authToken + "; userId=" + account.name;
    }

    public static Header getAuthHeader(Account account, ExtendedAuthToken token) {
        return new BasicHeader("Cookie", getHeaderProperty(account, token));
    }

    public static Map<String, String> buildAuthHeaders(Account account, ExtendedAuthToken token) {
        Map<String, String> headers = new TreeMap<String, String>();
        headers.put("Cookie", getHeaderProperty(account, token));
        return headers;
    }

    public static Map<String, String> buildAuthCookies(Account account, ExtendedAuthToken token) {
        return buildAuthHeaders(account, token);
    }

    public static Map<String, String> getCookies(Account account, ExtendedAuthToken token) {
        return buildAuthHeaders(account, token);
    }

    public static Map<String, String> buildAuthInfo(Account account, ExtendedAuthToken token) {
        return buildAuthHeaders(account, token);
    }

    /** GETs the URL and returns the answer decrypted with the security key. */
    public static String secureGet(String url, Map<String, String> headers, String security)
            throws IOException, MiCloudServerException, IllegalBlockSizeException, BadPaddingException {
        return send(new HttpGet(url), headers, security);
    }

    public static String secureGet(String url, Header header, String security)
            throws IOException, MiCloudServerException, IllegalBlockSizeException, BadPaddingException {
        return send(withHeader(new HttpGet(url), header), null, security);
    }

    public static String httpGet(String url, Map<String, String> headers, String security)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        try {
            return secureGet(url, headers, security);
        } catch (MiCloudServerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static String httpGet(String url, String cookie, String security)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        try {
            return secureGet(url, new BasicHeader("Cookie", cookie), security);
        } catch (MiCloudServerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static String execute(String url, Map<String, String> headers, String security)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        try {
            return secureGet(url, headers, security);
        } catch (MiCloudServerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** POSTs the form and returns the answer decrypted with the security key. */
    public static String securePost(String url, HttpEntity entity, Map<String, String> headers, String security)
            throws IOException, MiCloudServerException, IllegalBlockSizeException, BadPaddingException {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return send(post, headers, security);
    }

    public static String securePost(String url, HttpEntity entity, Header header, String security)
            throws IOException, MiCloudServerException, IllegalBlockSizeException, BadPaddingException {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return send(withHeader(post, header), null, security);
    }

    public static String httpPost(String url, HttpEntity entity, Map<String, String> headers, String security)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        try {
            return securePost(url, entity, headers, security);
        } catch (MiCloudServerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static String httpPost(String url, HttpEntity entity, String cookie, String security)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        try {
            return securePost(url, entity, new BasicHeader("Cookie", cookie), security);
        } catch (MiCloudServerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static String execute(String url, HttpEntity entity, Map<String, String> headers, String security)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        try {
            return securePost(url, entity, headers, security);
        } catch (MiCloudServerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static HttpUriRequest withHeader(HttpUriRequest request, Header header) {
        if (header != null) {
            request.addHeader(header);
        }
        return request;
    }

    private static String send(HttpUriRequest request, Map<String, String> headers, String security)
            throws IOException, MiCloudServerException, IllegalBlockSizeException, BadPaddingException {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        HttpResponse response = getHttpClient().execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status != 200) {
            if (MiCloudServerException.isMiCloudServerException(status)) {
                throw new MiCloudServerException(status);
            }
            throw new IOException("unexpected http status " + status);
        }
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        return CloudCoder.decodeString(security, body, "UTF-8");
    }
}
