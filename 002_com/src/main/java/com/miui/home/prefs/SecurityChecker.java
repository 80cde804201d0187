/*
 * Answers whether the device has a secure lock. On Flyme or N900-series builds it asks
 * KeyguardManager; elsewhere it uses the LockPatternUtils instance and user id set up in the
 * constructor, giving false when that instance is missing. If its isSecure call throws, the stored
 * password quality and the enabled-lock flags decide instead.
 */
package com.miui.home.prefs;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.android.internal.widget.LockPatternUtils;
import com.miui.home.lockscreen.LockscreenSettings;

import ming.util.BuildModelUtil;
import ming.util.VersionManager;

public class SecurityChecker {
    /**
     * Left null when anything in the constructor's try block throws, including the package lookup
     * after creation.
     */
    private LockPatternUtils lockPatternUtils;
    private Context mContext;
    /**
     * Fetched on first use in isSecure and reused afterwards.
     */
    private KeyguardManager mKeyguardManager;
    private Object mLock = new Object();
    /** The user whose lock the utils read: this app's user. */
    private int mUserId = android.os.UserHandle.myUserId();

    public SecurityChecker(Context context) {
        this.mContext = context;
        // When isNotRestricted returns false, no LockPatternUtils is created, so isSecure returns
        // false on the non-keyguard path.
        if (!LockscreenSettings.isNotRestricted()) {
            this.lockPatternUtils = null;
            return;
        }
        try {
            this.lockPatternUtils = new LockPatternUtils(context);
            // On releases later than Jellybean MR2, the utils read the user of this app's uid.
            if (VersionManager.isLaterThanJellybeanMR2()) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Without package info or applicationInfo, mUserId keeps the myUserId() value.
                if (!(packageInfo == null || packageInfo.applicationInfo == null)) {
                    this.mUserId = android.os.UserHandle.getUserId(packageInfo.applicationInfo.uid);
                }
            }
        } catch (Exception e) {
            Log.e("SystemSecurityChecker", " create LockPatternUtils failed, maybe no permission", e);
            this.lockPatternUtils = null;
        }
    }

    public boolean isDeviceSecure() {
        return isSecure();
    }

    private int getPasswordQuality() {
        return this.lockPatternUtils.getKeyguardStoredPasswordQuality(this.mUserId);
    }

    public boolean isSecure() {
        // These builds skip LockPatternUtils entirely, so restriction and construction failures do
        // not affect them.
        if (BuildModelUtil.isFlymeOs() || BuildModelUtil.isN900Series()) {
            if (this.mKeyguardManager == null) {
                this.mKeyguardManager = (KeyguardManager) this.mContext.getSystemService("keyguard");
            }
            return this.mKeyguardManager.isKeyguardSecure();
        } else if (this.lockPatternUtils == null) {
            return false;
        } else {
            try {
                return this.lockPatternUtils.isSecure(this.mUserId);
            } catch (Exception e) {
                // Fall back to checking the stored password quality and saved credentials
                long passwordQuality = (long) getPasswordQuality();
                // Four values count as password qualities and 65536 as the pattern quality; secure
                // means the pattern quality with an enabled lock pattern, or a password quality
                // with an enabled lock password, and any other quality gives false.
                boolean isPasswordQuality = passwordQuality == 131072 || passwordQuality == 262144 || passwordQuality == 327680 || passwordQuality == 393216;
                boolean isPatternQuality = 65536 == passwordQuality;
                if (!isPatternQuality || !this.lockPatternUtils.isLockPatternEnabled(this.mUserId)) {
                    if (!isPasswordQuality || !this.lockPatternUtils.isLockPasswordEnabled(this.mUserId)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }
}
