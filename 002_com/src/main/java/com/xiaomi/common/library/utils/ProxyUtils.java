package com.xiaomi.common.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class ProxyUtils {
    private static Method preferredHttpHostMethod;
    
    static {
        // Looks up the hidden Proxy.getPreferredHttpHost once. If that fails, the field stays null
        // and callers use the default proxy instead.
        try {
            Class<?> thiz = ClassLoader.getSystemClassLoader()
                    .loadClass("android.net.Proxy");
            preferredHttpHostMethod = thiz.getDeclaredMethod("getPreferredHttpHost", Context.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Get preferred http host base on preferred apn.
     */
    public static final HttpHost getPreferredHttpHost(Context context, String url) {
        // Returns null when there is no mobile proxy. A failed reflective call also gives null,
        // without falling back to the default host.
        HttpHost host = null;
        if (hasMobileProxy(context)) {
            if (preferredHttpHostMethod != null) {
                try {
                    host = (HttpHost) preferredHttpHostMethod.invoke(null, context,url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                host = new HttpHost(Proxy.getDefaultHost(),
                        Proxy.getDefaultPort());
            }
        }
        return host;
    }

    /**
     * Whether the active network is a mobile connection and a default proxy
     * host and port are set.
     */
    public static boolean hasMobileProxy(Context context) {
        // True only for an active mobile connection whose default proxy host is non-null and whose
        // port is positive.
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE)
            return false;
        // If the default host and default port are set,
        // and the apn is a mobile connection,
        // then use the default proxy config
        return ((Proxy.getDefaultHost() != null) && (Proxy.getDefaultPort() > 0));
    }
}
