/*
 * Reads and writes quiet-mode and blocking preferences as integers in the system settings table,
 * one key per value, through static helpers that each take a Context for its content resolver.
 * Boolean options are stored as 1 or 0 and read back by comparing with 1, so any other stored
 * number reads as false. Getters supply a default when a key is unset, and setters write the given
 * value with no range check. Only setQuietMode does more than one step: it broadcasts the change
 * and then stores it.
 */
package miui.provider;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class QuietMode {
    /**
     * An unset key reads as 0, so quiet mode is off by default.
     */
    public static boolean isQuietModeEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "quiet_mode_enable", 0) == 1;
    }

    public static void setQuietMode(Context context, boolean enable) {
        // The broadcast is sent before the setting is written, so the extra carries the new state.
        // A receiver that reads the setting back at once may still see the old one.
        Intent qmIntent = new Intent("miui.intent.action.QUIET_MODE_NOTIFICATION");
        qmIntent.putExtra("miui.intent.extra.QUIET_MODE_ENABLE", enable);
        context.sendBroadcast(qmIntent);
        Settings.System.putInt(context.getContentResolver(), "quiet_mode_enable", enable ? 1 : 0);
    }

    /**
     * Returns the raw stored integer, or 0 when unset; callers give the number its meaning.
     */
    public static int getVipListForQm(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "vip_list_for_qm", 0);
    }

    public static void setVipListForQm(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), "vip_list_for_qm", value);
    }

    public static boolean isAutoTimerOfQmEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "auto_timer_of_qm_enable", 0) == 1;
    }

    public static void setAutoTimerOfQmEnabled(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "auto_timer_of_qm_enable", enable ? 1 : 0);
    }

    /**
     * Defaults to 1380 when unset, and the end time below defaults to 420. Nothing here checks
     * that either value stays within any range or keeps any order.
     */
    public static int getStartTimeOfQm(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "start_time_of_qm", 1380);
    }

    public static void setStartTimeOfQm(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), "start_time_of_qm", value);
    }

    public static int getEndTimeOfQm(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "end_time_of_qm", 420);
    }

    public static void setEndTimeOfQm(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), "end_time_of_qm", value);
    }

    /**
     * Integer option with default 2. Its SMS counterpart, getSmsActOfBl, uses the same default,
     * and both setters store any int passed.
     */
    public static int getCallActOfBl(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "call_act_of_bl", 2);
    }

    public static void setCallActOfBl(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), "call_act_of_bl", value);
    }

    /**
     * The other call options default off, but this one reads as true when the key has never been
     * written.
     */
    public static boolean isCallActOfVip(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "call_act_of_vip", 1) == 1;
    }

    public static void setCallActOfVip(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "call_act_of_vip", enable ? 1 : 0);
    }

    public static boolean isCallActOfPrivate(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "call_act_of_private", 0) == 1;
    }

    public static void setCallActOfPrivate(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "call_act_of_private", enable ? 1 : 0);
    }

    public static boolean isCallActOfRepeated(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "call_act_of_repeated", 0) == 1;
    }

    public static void setCallActOfRepeated(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "call_act_of_repeated", enable ? 1 : 0);
    }

    public static boolean isCallActOfUnknown(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "call_act_of_unknown", 0) == 1;
    }

    public static void setCallActOfUnknown(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "call_act_of_unknown", enable ? 1 : 0);
    }

    /**
     * Defaults to true. Along with isCallActOfVip and isSmsActOfFilter, it is one of the three
     * boolean options that start enabled.
     */
    public static boolean isShowBlacklistNotification(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "show_blacklist_notification", 1) == 1;
    }

    public static void setShowBlacklistNotification(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "show_blacklist_notification", enable ? 1 : 0);
    }

    public static int getSmsActOfBl(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sms_act_of_bl", 2);
    }

    public static void setSmsActOfBl(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), "sms_act_of_bl", value);
    }

    public static boolean isSmsActOfFilter(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sms_act_of_filter", 1) == 1;
    }

    public static void setSmsActOfFilter(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "sms_act_of_filter", enable ? 1 : 0);
    }

    /**
     * Off by default. Writing true stores 1 and reading compares with 1, so the pair round-trips
     * exactly.
     */
    public static boolean isSmsActOfUnknown(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sms_act_of_unknown", 0) == 1;
    }

    public static void setSmsActOfUnknown(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "sms_act_of_unknown", enable ? 1 : 0);
    }
}
