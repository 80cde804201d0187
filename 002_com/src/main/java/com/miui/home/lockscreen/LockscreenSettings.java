/*
 * Static helpers for the lock screen's settings and system queries. Four on/off flags live in the
 * shared preferences file service_enable_pref. It is opened in multi-process mode so reads in
 * other processes see updates, and each flag defaults to true when unset. Setters commit
 * synchronously, and toggling the lock screen also starts or stops LockscreenService. The
 * remaining helpers query sensors, the keyguard manager and device-model checks, or send keyguard
 * requests.
 */
package com.miui.home.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.thememanager.ThemeConstants;

import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.utils.DeviceUtils;

/**
 * 锁屏配置类
 */
public final class LockscreenSettings {
    /**
     * Defaulting to true means a fresh install runs the lock screen until the user turns it off;
     * LockscreenService.onCreate stops itself when this is false.
     */
    public static boolean isLockscreenEnabled(Context context) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("miui_lockscreen_enable", true);
    }

    public static void setLockscreenEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("miui_lockscreen_enable", enabled);
        // commit writes synchronously, so the flag is stored before the service starts and reads
        // it in onCreate.
        editor.commit();
        // Disabling stops the service, and its onDestroy then re-enables the system keyguard.
        startOrStopService(context, enabled);
    }

    public static boolean isFullscreenEnabled(Context context) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("miui_fullscreen_enable", true);
    }

    public static void setFullscreenEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("miui_fullscreen_enable", enabled);
        editor.commit();
    }

    public static boolean isHapticFeedbackEnabled(Context context) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("miui_hapticfeedback_enable",
                true);
    }

    public static void setHapticFeedbackEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("miui_hapticfeedback_enable", enabled);
        editor.commit();
    }

    public static boolean isSoundEffectEnabled(Context context) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("miui_sound_effect_enable", true);
    }

    public static void setSoundEffectEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context
                .getSharedPreferences("service_enable_pref",
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("miui_sound_effect_enable", enabled);
        editor.commit();
    }

    public static void startOrStopService(Context context, boolean start) {
        Intent intent = new Intent(context, LockscreenService.class);
        if (start) {
            // Starting an already running service only delivers another onStartCommand, which here
            // just returns sticky.
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    /** The proximity lock (a hint over the screen while something covers it) needs a proximity sensor. */
    public static boolean isLockHolderEnabled(Context context) {
        // Returns false when the sensor service is unavailable as well as when no proximity sensor
        // exists.
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
    }

    /** The system keyguard is locked again under the lock screen, so the service must disable it once more. */
    public static boolean shouldRedisableKeyguard(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** The lock wallpaper the theme manager applied (ThemeConstants.LOCK_WALLPAPER_PATH); null when there is none. */
    public static Bitmap loadLockscreenWallpaper() {
        return BitmapFactory.decodeFile(ThemeConstants.LOCK_WALLPAPER_PATH);
    }

    public static boolean isNotRestricted() {
        // False only on the one device model DeviceModels checks here; every other device counts
        // as unrestricted.
        return !(DeviceModels.isMotorolaXT681());
    }

    public static boolean isKeyguardSecured(Context context) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // When the device cannot report the keyguard's locked state, it is assumed secured, so
        // callers take the cautious path of exiting securely in onCreate and re-enabling on
        // USER_PRESENT.
        if (!DeviceUtils.supportsKeyguardLockedCheck()) {
            return true;
        }

        return km.isKeyguardLocked();
    }

    public static void sendEnableKeyguard(Context context) {
        // Only on one older device family, and only outside restricted input mode, is
        // ENABLE_KEYGUARD broadcast for LockscreenService to re-enable the system keyguard;
        // elsewhere this does nothing.
        if (DeviceModels.isMotorolaAndroidOld()) {
            KeyguardManager km = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if (!km.inKeyguardRestrictedInputMode()) {
                Intent intent = new Intent("com.miui.home.intent.action.ENABLE_KEYGUARD");
                context.sendBroadcast(intent);
            }
        }
    }

    public static void exitKeyguardSecurely(Context context) {
        KeyguardManager manager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.OnKeyguardExitResult callback = new ContactsUpdateTask();
        // The system calls the result object back once the keyguard exit succeeds or fails.
        manager.exitKeyguardSecurely(callback);
    }
}
