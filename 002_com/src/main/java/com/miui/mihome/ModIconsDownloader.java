/*
 * Fetches replacement high-resolution icon URLs for installed apps from the store server and
 * decides which icons still need downloading. fetchModIconUrls sends one POST request that lists
 * the packages along with screen and device details, and it parses the JSON reply into a map from
 * package to icon URL. downloadAllModIcons runs this for every launcher app, and downloadModIcon
 * runs it for a single package. Both build a cache file name from each URL, check it with
 * ModIconsUtils.isNeedToDownload, and record it with updateModIconsCache before returning the URLs
 * to download.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.launcher2.ModIconsUtils;
import com.android.launcher2.ResConfig;
import com.android.launcher2.AppUtils;
import com.miui.common.Base64Coder;
import com.miui.common.network.Utils;
import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.info.UUIDHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModIconsDownloader {
    private static final String TAG = "DownloadModIconsUrl";

    /**
     * The list must not be empty, because its first element seeds the comma-joined package string;
     * both callers in this file pass at least one name.
     */
    public static HashMap<String, String> fetchModIconUrls(Context context, ArrayList<String> packageNames) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The resolution is sent as height*width in pixels, for example "1920*1080".
        String resolution = dm.heightPixels + "*" + dm.widthPixels;
        int densityForModIcons = ResConfig.getCurrentLayoutDensity();
        int maxDensityForModIcons = UserPreferenceManager.getMaxDensityForModIcons(context);
        // The density only ever goes up. If the current density is 320 and 480 was stored, 480 is
        // requested; if the current density is 480 and 320 was stored, 480 is requested and also
        // saved as the new maximum.
        if (densityForModIcons < maxDensityForModIcons) {
            densityForModIcons = maxDensityForModIcons;
        } else {
            UserPreferenceManager.setMaxDensityForModIcons(context, densityForModIcons);
        }
        String density = Integer.toString(ModIconsUtils.transformDensityForModIcons(densityForModIcons));
        HashMap<String, String> iconUrls = new HashMap<String, String>();
        // Joins the names with commas, so ["a","b","c"] becomes "a,b,c" in the packageName
        // parameter.
        String appListString = packageNames.get(0);
        for (int i = 1; i < packageNames.size(); ++i) {
            appListString += "," + packageNames.get(i);
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(8);
        pairs.add(new BasicNameValuePair("packageName", appListString));
        pairs.add(new BasicNameValuePair("resolution", resolution));
        pairs.add(new BasicNameValuePair("density", density));
        pairs.add(new BasicNameValuePair("clientId", UUIDHelper.getUUID(context)));
        pairs.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        pairs.add(new BasicNameValuePair("os", Build.VERSION.INCREMENTAL));
        pairs.add(new BasicNameValuePair("la", Locale.getDefault().getLanguage()));
        pairs.add(new BasicNameValuePair("co", Locale.getDefault().getCountry()));
        pairs.add(new BasicNameValuePair("clientType", "mihome"));
        try {
            // market.server: the store's server on this machine (README), as the market's own requests.
            String downloadUrl = Utils.doHttpPost(context,
                    System.getProperty("market.server", "http://appstore.example") + "/apm/updateinfo", pairs);
            // A null reply leaves the map empty, and so does an IOException, so callers get an
            // empty map rather than an error.
            if (downloadUrl != null) {
                try {
                    JSONObject topJson = new JSONObject(downloadUrl);
                    JSONArray arrayJson = topJson.getJSONArray("listApp");
                    // An entry whose hdIcon is missing or null is skipped. A malformed entry
                    // raises JSONException, which ends parsing but keeps the URLs already added.
                    for (int i = 0; i < arrayJson.length(); ++i) {
                        JSONObject detailJson = (JSONObject) arrayJson.opt(i);
                        String packageName = detailJson.getString("packageName").trim();
                        if (!detailJson.isNull("hdIcon")) {
                            JSONObject iconJson = detailJson.getJSONObject("hdIcon");
                            String host = topJson.getString("host").trim();
                            String iconUrl = iconJson.getString("main").trim();
                            // The reply gives one host for all apps, and each icon's full URL is
                            // that host followed by the icon's "main" path.
                            iconUrls.put(packageName, host + iconUrl);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "doHttpPost failed: " + e.getMessage());
        }
        return iconUrls;
    }

    /**
     * Returns only the packages whose icon file name has changed, each mapped to its full URL.
     * Each of those packages is recorded in the icon cache as it is added to the result.
     */
    public static HashMap<String, String> downloadAllModIcons(Context context) {
        HashMap<String, String> needToDownloadPackageInfos = new HashMap<String, String>();
        Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = AppUtils.queryActivities(context, queryIntent, 0, true);
        ArrayList<String> packageNames = new ArrayList<String>();
        // A package with several launcher activities appears more than once in this list, and so
        // more than once in the request.
        for (ResolveInfo resolveInfo : activities) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }
        if (!packageNames.isEmpty()) {
            HashMap<String, String> iconUrls = fetchModIconUrls(context, packageNames);
            for (String packageName : packageNames) {
                String url = iconUrls.get(packageName);
                if (url != null) {
                    // The cache name is built from the part of the URL after "download/", so a
                    // change of host alone gives the same file name.
                    String relativePath = url.substring(url.indexOf("download/") + "download/".length());
                    String urlHexString = new String(Base64Coder.encode(Utils.getBytes(relativePath)));
                    // The file name joins the package and the encoded path, as in
                    // "pkg#<encoded>.png". A new URL gives a new name, which isNeedToDownload can
                    // then report as not yet cached.
                    String fileName = packageName + "#" + urlHexString + ".png";
                    if (ModIconsUtils.isNeedToDownload(packageName, fileName)) {
                        needToDownloadPackageInfos.put(packageName, url);
                        // The cache entry is updated before any download happens, so a later call
                        // with the same URL will not list this package again.
                        ModIconsUtils.updateModIconsCache(packageName, fileName);
                    }
                }
            }
        }
        return needToDownloadPackageInfos;
    }

    /**
     * Handles a single package. The file name here is built from the whole URL encoded with
     * Base64Coder, and the URL is returned only when isNeedToDownload accepts that name; null
     * means either no icon or no download needed.
     */
    public static String downloadModIcon(Context context, String packageName) {
        ArrayList<String> packageNames = new ArrayList<String>();
        packageNames.add(packageName);
        HashMap<String, String> iconUrls = fetchModIconUrls(context, packageNames);
        String url = iconUrls.get(packageName);
        if (url != null) {
            String urlHexString = new String(Base64Coder.encode(Utils.getBytes(url)));
            String fileName = packageName + "#" + urlHexString + ".png";
            if (ModIconsUtils.isNeedToDownload(packageName, fileName)) {
                ModIconsUtils.updateModIconsCache(packageName, fileName);
                return url;
            }
        }
        return null;
    }
}
