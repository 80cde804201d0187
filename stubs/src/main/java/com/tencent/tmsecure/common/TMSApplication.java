package com.tencent.tmsecure.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pelmelix.common.ITMSApplicaionConfig;

/**
 * Stand-in for the spam-filter SDK's entry point (com.tencent.tmsecure), which no package registry
 * serves: it keeps the application context, the service class that hosts the engine and the
 * settings that the app's config hook returns.
 */
public final class TMSApplication {
    private static Context sContext;
    private static Class<? extends TMSService> sServiceClass;
    private static Map<String, String> sConfig = new HashMap<String, String>();

    private TMSApplication() {
    }

    public static void init(Context context, Class<? extends TMSService> serviceClass,
            ITMSApplicaionConfig config) {
        sContext = context;
        sServiceClass = serviceClass;
        Map<String, String> result = config != null ? config.config(new HashMap<String, String>()) : null;
        sConfig = result != null ? result : new HashMap<String, String>();
    }

    public static Context getApplicaionContext() {
        return sContext;
    }

    public static Class<? extends TMSService> getServiceClass() {
        return sServiceClass;
    }

    public static String getConfig(String key) {
        return sConfig.get(key);
    }
}
