/*
 * Describes an installed package; instances come from forPackage, with every other field empty, 0
 * or false until set directly.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

import com.xiaomi.market.device.Base64Utils;

import java.io.File;

public class LocalAppInfo {
    public boolean isSystem;
    public String cachedHash;
    public String label;
    public String packageName;
    public String displayName;
    public int versionCode;
    public String versionName;
    public String sourceDir;

    private LocalAppInfo() {
        this.packageName = "";
        this.displayName = "";
        this.versionCode = 0;
        this.versionName = "";
        this.label = "";
        this.sourceDir = "";
        this.cachedHash = "";
        this.isSystem = false;
    }

    public static LocalAppInfo forPackage(String packageName) {
        LocalAppInfo ai = new LocalAppInfo();
        ai.packageName = packageName;
        return ai;
    }

    /**
     * Returns null without a sourceDir, the stored cachedHash when it is non-empty, and otherwise
     * an MD5 of the APK file from Base64Utils; that result is not stored, so each uncached call
     * reads the file again.
     */
    public String getApkHash() {
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        if (!TextUtils.isEmpty(cachedHash)) {
            return cachedHash;
        }
        return Base64Utils.encodeMD5(new File(sourceDir));
    }

}
