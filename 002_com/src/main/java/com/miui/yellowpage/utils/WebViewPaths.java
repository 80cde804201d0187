/*
 * Builds paths under the app's files directory for a webview folder and a temporary sibling, each
 * holding a build.hash file, plus a fixed zip name.
 */
package com.miui.yellowpage.utils;

import android.content.Context;

public class WebViewPaths {
    public static String getWebViewDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/webview";
    }

    public static String getWebViewTempDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/webview_temp";
    }

    public static String getWebViewTempHashFile(Context context) {
        // With files directory F, this gives F/webview_temp/build.hash, and the method below gives
        // F/webview/build.hash.
        return getWebViewTempDir(context) + "/" + "build.hash";
    }

    public static String getWebViewHashFile(Context context) {
        return getWebViewDir(context) + "/" + "build.hash";
    }

    public static String getWebViewZipName(Context context) {
        return "webview.zip";
    }
}
