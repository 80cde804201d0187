/*
 * Picks the package name of the network location provider. On non-international builds it checks
 * installed NetworkLocationProvider services for the Baidu package, then the AMap one, returning
 * the first found. Otherwise it returns the Google package name without checking that it is
 * installed.
 */
package com.miui.yellowpage.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import miui.build.FeatureFlags;

public class NetworkLocationHelper {

    public static String getNetworkLocationPackage(Context context) {
        // Prefer the Baidu or AMap network location provider when installed, otherwise use Google.
        String networkLocationPackName;
        // International builds skip both checks and always get the Google package.
        if (!FeatureFlags.IS_INTERNATIONAL_BUILD) {
            String BAIDU_LOC = "com.baidu.map.location";
            if (hasLocationService(context, BAIDU_LOC)) {
                Log.d("NetworkLocationProvider", "baidu exits");
                networkLocationPackName = BAIDU_LOC;
                return networkLocationPackName;
            }
            String AMAP_LOC = "com.amap.android.location";
            if (hasLocationService(context, AMAP_LOC)) {
                Log.d("NetworkLocationProvider", "gaode exits");
                networkLocationPackName = AMAP_LOC;
                return networkLocationPackName;
            }
        }

        Log.d("NetworkLocationProvider", "use google");
        String GOOGLE_LOC = "com.google.android.location";
        networkLocationPackName = GOOGLE_LOC;
        return networkLocationPackName;
    }

    /**
     * Lists every service answering the NetworkLocationProvider intent and returns true as soon as
     * one belongs to the given package; a null or empty list yields false.
     */
    private static boolean hasLocationService(Context context, String packageName) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(new Intent("com.android.location.service.NetworkLocationProvider"), PackageManager.GET_META_DATA);
        if (resolveInfos != null && resolveInfos.size() != 0) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (TextUtils.equals(resolveInfo.serviceInfo.packageName, packageName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
