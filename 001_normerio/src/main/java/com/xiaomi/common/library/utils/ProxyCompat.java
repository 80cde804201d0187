package com.xiaomi.common.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class ProxyCompat {

    /**
     * Stays null when the hidden method is missing; getPreferredHttpHost then builds the host from
     * the default proxy.
     */
    private static Method methodGetPreferredHttpHost;
    static {
        try {
            Class<?> clazzProxy = ClassLoader.getSystemClassLoader().loadClass("android.net.Proxy");
            methodGetPreferredHttpHost = clazzProxy.getDeclaredMethod("getPreferredHttpHost", Context.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the proxy host to use for the given URL when the active mobile network has a default proxy.
     *
     * @param context the context in which the connection is being made
     * @param host the URL of the connection
     * @return HttpHost instance representing the proxy host, or null if no proxy is needed
     */
    public final static HttpHost getPreferredHttpHost(Context context, String host) {
        HttpHost defaultHost = null;

        // No proxy unless the active network is mobile and a default proxy is configured.
        if (! isNeedProxy(context)) {
            return null;
        }

        if (methodGetPreferredHttpHost != null) {
            try {
                defaultHost = (HttpHost) methodGetPreferredHttpHost.invoke(null, context, host);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            defaultHost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        }

        return defaultHost;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNeedProxy(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo aInfo = connManager.getActiveNetworkInfo();
        if (aInfo != null) {
            int type = aInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                if (Proxy.getDefaultHost() != null && Proxy.getDefaultPort() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
