package normerio.miui.provider;

import android.content.ContentResolver;
import android.content.Context;

import miui.provider.MessageSettings;
import miui.provider.QuietMode;

/**
 * The app's own system settings under the names that the library's callers use; the values are
 * the ones that MessageSettings and QuietMode keep.
 */
public final class ExtraSettings {
    private ExtraSettings() {
    }

    public static final class System {
        /** Whether T9 search indexes the keys when the setting is unset, as the contacts provider's. */
        public static final int T9_INDEXING_KEY_DEFAULT = MessageSettings.SIM_SUPPORT_FLAG;

        private System() {
        }

        public static String getString(ContentResolver resolver, String key, String def) {
            return MessageSettings.getStringSetting(resolver, key, def);
        }

        public static boolean getBoolean(ContentResolver resolver, String key, boolean def) {
            return MessageSettings.getBooleanSetting(resolver, key, def);
        }

        public static void putBoolean(ContentResolver resolver, String key, boolean value) {
            MessageSettings.putBooleanSetting(resolver, key, value);
        }

        public static boolean isSimpleMode(Context context) {
            return MessageSettings.isSimpleMode(context);
        }

        public static void setSimpleMode(Context context, boolean on) {
            MessageSettings.setSimpleMode(context, on);
        }

        public static boolean isCloudAntispamEnable(Context context) {
            return MessageSettings.isCloudAntispamEnabled(context);
        }

        public static void setCloudAntispam(Context context, boolean on) {
            MessageSettings.setCloudAntispamEnabled(context, on);
        }
    }

    public static final class AntiSpam {
        private AntiSpam() {
        }

        public static int getCallActionForBlacklist(Context context) {
            return QuietMode.getCallActOfBl(context);
        }

        public static int getSmsActionForBlacklist(Context context) {
            return QuietMode.getSmsActOfBl(context);
        }

        public static boolean isUnknownCallActionEnable(Context context) {
            return QuietMode.isCallActOfUnknown(context);
        }

        public static void setUnknownCallActionEnable(Context context, boolean enable) {
            QuietMode.setCallActOfUnknown(context, enable);
        }

        public static boolean isUnknownSmsActionEnable(Context context) {
            return QuietMode.isSmsActOfUnknown(context);
        }

        public static void setUnknownSmsActionEnable(Context context, boolean enable) {
            QuietMode.setSmsActOfUnknown(context, enable);
        }

        public static boolean isPrivateCallActionEnable(Context context) {
            return QuietMode.isCallActOfPrivate(context);
        }

        public static void setPrivateCallActionEnable(Context context, boolean enable) {
            QuietMode.setCallActOfPrivate(context, enable);
        }

        public static boolean isSmsFilterEnable(Context context) {
            return QuietMode.isSmsActOfFilter(context);
        }

        public static void setSmsFilterEnable(Context context, boolean enable) {
            QuietMode.setSmsActOfFilter(context, enable);
        }

        public static boolean isShowBlackListNotificationEnable(Context context) {
            return QuietMode.isShowBlacklistNotification(context);
        }

        public static void setShowBlackListNotificationEnable(Context context, boolean enable) {
            QuietMode.setShowBlacklistNotification(context, enable);
        }

        public static int getStartTimeForQuietMode(Context context) {
            return QuietMode.getStartTimeOfQm(context);
        }

        public static int getEndTimeForQuietMode(Context context) {
            return QuietMode.getEndTimeOfQm(context);
        }
    }
}
