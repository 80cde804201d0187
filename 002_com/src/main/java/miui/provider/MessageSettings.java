/*
 * Reads and writes messaging-related values in system settings, storing flags as integers where 1
 * means on. It also exposes a few build-time feature flags and fixed tables. Each getter supplies
 * its own default for a missing key, so an unset setting takes the default shown here rather than
 * off.
 */
package miui.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import miui.feature.FeatureFlags;

import java.util.ArrayList;

public final class MessageSettings {

    /**
     * Notify URIs
     */
    public static final Uri SMS_RECEIVED_SOUND_URI = Settings.System.getUriFor("sms_received_sound");

    public static final Uri SMS_DELIVERED_SOUND_URI = Settings.System.getUriFor("sms_delivered_sound");

    /**
     * SMS priority levels
     */
    public static final String[] PRIORITY_LEVELS = {"high", "middle", "low"};

    public static boolean isSettingEnabled(Context context, String setting) {
        // The default is looked up before reading, so a key outside the three supported vibrate
        // keys throws IllegalArgumentException even if the setting exists.
        int defaultValue = getDefaultVibrateValue(setting);
        int result = Settings.System.getInt(context.getContentResolver(), setting, defaultValue);
        return 1 == result;
    }

    private static int getDefaultVibrateValue(String setting) {
        if("vibrate_mms".equals(setting) || "vibrate_ringer".equals(setting) || "vibrate_notification".equals(setting)){
            return 1;
        }

        throw new IllegalArgumentException("non-support default value for " + setting);
    }

    public static synchronized String getStringSetting(ContentResolver resolver, String key, String def) {
        String value = Settings.System.getString(resolver, key);
        return value != null ? value : def;
    }


    public static boolean getBooleanSetting(ContentResolver resolver, String key, boolean defValue) {
        int result = Settings.System.getInt(resolver, key, defValue ? 1 : 0);
        // Any stored value other than 0 reads as true (2 gives true), unlike isSettingEnabled,
        // which needs exactly 1.
        return result != 0;
    }


    public static void putBooleanSetting(ContentResolver resolver, String key, boolean value) {
        Settings.System.putInt(resolver, key, (value ? 1 : 0));
    }

    /**
     * A mutable public list holding 0 to 3, filled once by the static block.
     */
    public static ArrayList<Integer> ALL_INDEXES = new ArrayList<Integer>();

    static {
        ALL_INDEXES.add(0);
        ALL_INDEXES.add(1);
        ALL_INDEXES.add(2);
        ALL_INDEXES.add(3);
    }

    public static final int SIM_SUPPORT_FLAG = FeatureFlags.SIM_SUPPORT ? 1 : 0;

    public static final boolean ENABLED_FLAG = !FeatureFlags.FEATURE_DISABLED;

    public static boolean isSimpleMode(Context context) {
        // With the off-by-default flag set, a missing key reads as 0 and simple mode is off;
        // otherwise a missing key reads as 1.
        int defVal = FeatureFlags.SIMPLE_MODE_OFF_BY_DEFAULT ? 0 : 1;
        return Settings.System.getInt(context.getContentResolver(),
                "simple_mode", defVal) == 1;
    }

    public static void setSimpleMode(Context context, boolean on) {
        Settings.System.putInt(context.getContentResolver(), "simple_mode", on ? 1 : 0);
    }

    public static boolean isCloudAntispamEnabled(Context context) {
        // A missing key defaults to 1, so cloud antispam counts as enabled until it is set to 0.
        return Settings.System.getInt(context.getContentResolver(),
               "cloud_antispam", 1) == 1;
    }
    
    public static void setCloudAntispamEnabled(Context context, boolean on) {
        Settings.System.putInt(context.getContentResolver(), "cloud_antispam", on ? 1 : 0);
    }
    
    public static boolean isYellowPagePhotoWifiOnly(Context context){
        return Settings.System.getInt(context.getContentResolver(),
                "yellowpage_photo_download_wifi_only", 1) == 1;
    }
}
