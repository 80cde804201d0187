package com.miui.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** The state of the phone's network, and plain HTTP GET, POST and file downloads over it. */
public class Network {
    private static final int TIMEOUT_MS = 15000;

    private Network() {
    }

    /** The type (ConnectivityManager.TYPE_*) of the active network, or -1 when there is none. */
    public static int getActiveNetworkType(Context context) {
        NetworkInfo info = active(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean hasNetwork(Context context) {
        return active(context) != null;
    }

    public static boolean isWifi(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static String downloadXml(Context context, URL url) throws IOException {
        return downloadXml(context, url, true, null, "UTF-8", null);
    }

    /** The body of a GET of url, read in the encoding; headers, when given, go with the request. */
    public static String downloadXml(Context context, URL url, boolean followRedirects, String userAgent,
            String encoding, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, userAgent, headers);
        conn.setInstanceFollowRedirects(followRedirects);
        try {
            return read(conn, encoding);
        } finally {
            conn.disconnect();
        }
    }

    /** The body of a form POST of the parameters to url, read in the encoding (UTF-8 when null). */
    public static String doHttpPost(Context context, String url, List<NameValuePair> params, String cookie,
            String userAgent, String encoding) throws IOException {
        String charset = encoding != null ? encoding : "UTF-8";
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(p.getName(), charset)).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
            }
        }
        HttpURLConnection conn = open(new URL(url), userAgent, null);
        try {
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), charset);
            out.write(body.toString());
            out.close();
            return read(conn, charset);
        } finally {
            conn.disconnect();
        }
    }

    /** Copies what url serves into out and closes out; true when all of it arrived. */
    public static boolean downloadFile(String url, OutputStream out, Context context) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = open(new URL(url), null, null);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ming.util.IOUtils.closeQuietly(in);
            ming.util.IOUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(URL url, String userAgent, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    private static String read(HttpURLConnection conn, String encoding) throws IOException {
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " from " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString(encoding != null ? encoding : "UTF-8");
        } finally {
            in.close();
        }
    }
}
