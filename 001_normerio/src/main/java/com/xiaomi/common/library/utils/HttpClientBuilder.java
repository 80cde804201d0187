/*
 * Builds AndroidHttpClient instances whose timeouts depend on the network type: Wi-Fi gets 60 s to
 * connect and 30 s to read, other networks 180 s and 60 s. The static initializer makes
 * AndroidHttpClient's (ClientConnectionManager, HttpParams) constructor accessible. When that
 * constructor is available, newHttpClient assembles the parameters and a scheme registry itself
 * and calls it. Otherwise it uses AndroidHttpClient.newInstance and then patches timeouts into the
 * returned client's params. Either way, the connection timeout, socket timeout and buffer size
 * come from getConnTimeOut, getReadTimeOut and getBufferSize.
 */
package com.xiaomi.common.library.utils;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.lang.reflect.Constructor;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientBuilder {

    public static final int CONN_TIME_OUT_FOR_DATA = 180 * 1000;
    public static final int CONN_TIME_OUT_FOR_WIFI = 60 * 1000;
    public static final int READ_TIME_OUT_FOR_DATA = 60 * 1000;
    public static final int READ_TIME_OUT_FOR_WIFI = 30 * 1000;

    // How many bytes for small buffer
    public static final int BUFFER_SIZE_SMALL = 4 * 1024;

    /**
     * Holds the reflective constructor, or null if it was not found. Once setAccessible succeeds,
     * isAccessible reports true, so the accessibility checks below effectively test only for null.
     */
    private static Constructor<AndroidHttpClient> constructor = null;
    static {
        Class<AndroidHttpClient> clientClz = AndroidHttpClient.class;
        try {
            constructor = clientClz.getDeclaredConstructor(ClientConnectionManager.class,
                    HttpParams.class);
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            constructor = null;
        }
    }

    /**
     * 优先通过反射手动构建 AndroidHttpClient, 不可用或失败时回退到 AndroidHttpClient.newInstance.
     */
    public static AndroidHttpClient newHttpClient(Context context, String userAgent) {
        AndroidHttpClient androidClient = null;

        // Example: on Wi-Fi with the constructor found, the custom path gets 60000 ms connect and
        // 30000 ms read timeouts; if that constructor call fails, newInstance is tried and given
        // the same values.
        if (constructor == null || !constructor.isAccessible()) {
            androidClient = AndroidHttpClient.newInstance(userAgent, context);
            setTimeOutAndBufferSize(context, androidClient);

        } else {
            androidClient = newInstance(context, userAgent);
            if (androidClient == null) {
                // retry
                androidClient = AndroidHttpClient.newInstance(userAgent, context);
                setTimeOutAndBufferSize(context, androidClient);
            }
        }

        return androidClient;
    }

    private static void setTimeOutAndBufferSize(Context context, AndroidHttpClient androidClient) {
        HttpParams params;
        // Changes, in place, the params object owned by the already-built client, overriding the
        // defaults newInstance chose.
        params = androidClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, getConnTimeOut(context));
        HttpConnectionParams.setSoTimeout(params, getReadTimeOut(context));

        HttpConnectionParams.setSocketBufferSize(params, getBufferSize(context));
    }

    private static AndroidHttpClient newInstance(Context context, String userAgent) {
        HttpParams params = new BasicHttpParams();

        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(params, getConnTimeOut(context));

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(params, getReadTimeOut(context));

        // Set read buffer size
        HttpConnectionParams.setSocketBufferSize(params, getBufferSize(context));

        // Don't handle redirects -- return them to the caller.
        HttpClientParams.setRedirecting(params, false);

        // Without a context no SSL session cache is created, and the https socket factory receives
        // null instead.
        SSLSessionCache sessionCache = context == null ? null : new SSLSessionCache(context);
        HttpProtocolParams.setUserAgent(params, userAgent);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The https factory also uses the connection timeout as its SSL handshake timeout.
        registry.register(new Scheme("https", SSLCertificateSocketFactory.getHttpSocketFactory(
                getConnTimeOut(context), sessionCache), 443));
        // A thread-safe connection manager over the same params and the http/https registry is
        // handed to the private constructor.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
        AndroidHttpClient client = buildHttpClient(manager, params);

        return client;
    }

    private static AndroidHttpClient buildHttpClient(ClientConnectionManager manager,
            HttpParams params) {
        if (constructor != null && constructor.isAccessible()) {
            try {
                // Any Throwable here, including reflective access errors, is logged under the
                // "download" tag and turned into null, so newHttpClient falls back to newInstance.
                return constructor.newInstance(manager, params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.d("download", "", throwable);
            }
        }

        return null;
    }

    private static int getConnTimeOut(Context context) {
        return NetWorkUtils.isWifiConnected(context) ? HttpClientBuilder.CONN_TIME_OUT_FOR_WIFI
                : HttpClientBuilder.CONN_TIME_OUT_FOR_DATA;
    }

    private static int getReadTimeOut(Context context) {
        return NetWorkUtils.isWifiConnected(context) ? HttpClientBuilder.READ_TIME_OUT_FOR_WIFI
                : HttpClientBuilder.READ_TIME_OUT_FOR_DATA;
    }

    private static int getBufferSize(Context context) {
        // Both branches yield BUFFER_SIZE_SMALL, so the socket buffer is 4096 bytes on every
        // network type.
        return NetWorkUtils.isWifiConnected(context) ? HttpClientBuilder.BUFFER_SIZE_SMALL
                : HttpClientBuilder.BUFFER_SIZE_SMALL;
    }
}
