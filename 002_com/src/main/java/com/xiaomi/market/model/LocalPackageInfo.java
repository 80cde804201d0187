/*
 * Describes one installed package by name, label, version, install location and APK path;
 * instances come only from forPackage, with the other fields filled in afterwards.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

import com.xiaomi.market.device.Base64Utils;

import java.io.File;

public class LocalPackageInfo {
    public String displayName = "";
    public String mInstallLocation = "";
    public String mMd5 = "";
    public boolean mSystemApp = false;
    public String packageName = "";
    public String sourceDir = "";
    public int versionCode = 0;
    public String versionName = "";

    private LocalPackageInfo() {
    }

    public static LocalPackageInfo forPackage(String packageName) {
        LocalPackageInfo result = new LocalPackageInfo();
        result.packageName = packageName;
        return result;
    }

    public String getMd5() {
        // With no APK path there is nothing to hash, so null is returned. When no MD5 is stored,
        // it is computed from the APK file on every call and is not saved into mMd5.
        if (TextUtils.isEmpty(this.sourceDir)) {
            return null;
        }
        if (TextUtils.isEmpty(this.mMd5)) {
            return Base64Utils.encodeMD5(new File(this.sourceDir));
        }
        return this.mMd5;
    }
}
