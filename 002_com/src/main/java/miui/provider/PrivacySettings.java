/*
 * Names secure-settings keys for privacy features and reads two of them through Settings.Secure: a
 * privacy-mode flag that decides whether a cursor is returned, and a magnifier-on-input flag gated
 * by a feature flag and a resource.
 */
package miui.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.Settings;

import miui.feature.FeatureFlags;

public class PrivacySettings {

    public static String FORCE_CLOSE_DIALOG_SETTING = "force_close_dialog_enabled";

    public static String MOBILE_DOWNLOAD_SIZE_PROMPT_SETTING =
            "mobile_download_file_size_prompt_popup_enabled";

    public static String MAGNIFIER_INPUT_SETTING = "show_magnifier_when_input";

    public static int MAGNIFIER_DEFAULT_VALUE = 1;

    public static String APP_ENCRYPT_PASSWORD_SETTING = "app_encrypt_password";

    public static String FIND_DEVICE_SIM_NUMBER_SETTING = "resister_find_device_sim_number";

    public static String FIND_DEVICE_SIM2_NUMBER_SETTING = "resister_find_device_sim2_number";

    public static String UNLOCK_FAILED_ATTEMPTS_SETTING = "unlock_failed_attempts";

    public static String PERMANENT_SIM_LOCK_SETTING = "permanently_lock_sim_change";

    public static String FIND_DEVICE_PIN_LOCK_SETTING = "find_device_pin_lock";

    private static long sCachedValue = 0;

    /**
     * Returns an empty cursor with only an _id column when privacy_mode_enabled is 1. It returns
     * null when the setting is 0, missing or any other value, so callers must check for null.
     */
    public static Cursor getPrivacyModeCursor(Context context) {
        Cursor result = null;
        boolean isPrivacyModeEnabled = 1 == Settings.Secure.getInt(context.getContentResolver(),
                "privacy_mode_enabled", 0);
        if (isPrivacyModeEnabled) {
            MatrixCursor cursor =
                    new MatrixCursor(
                            new String[] {
                                "_id"
                            });
            result = cursor;
        }
        return result;
    }

    /**
     * Returns false without reading settings unless the feature is force-enabled or the resource
     * enables it. Otherwise it returns true only when the setting is 1, and a missing setting
     * counts as MAGNIFIER_DEFAULT_VALUE.
     */
    public static boolean isMagnifierWhenInputEnabled(Context context) {
        if (!FeatureFlags.FORCE_ENABLED
                && !context.getResources().getBoolean(
                        com.miui.selterix.R.bool.enable_magnifier_when_input)) {
            return false;
        }
        return 1 == Settings.Secure.getInt(context.getContentResolver(), MAGNIFIER_INPUT_SETTING,
                MAGNIFIER_DEFAULT_VALUE);
    }
}
