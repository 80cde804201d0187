/*
 * Answers dual-SIM questions for the settings screens. It maps a SIM slot to its carrier by
 * looking up the slot's operator code, and it turns a stored slot setting into its display text.
 * The three carrier checks share the same lookup and differ only in the names they accept.
 * getSlotSetting reads a value saved in the shared preferences under one of four keys and picks
 * the matching text from a resource array.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.SharedPreferences;

import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.preference.MingPreferenceManager;

public class DualSimUtils {
    /**
     * Finds the slot's operator code, asks MiuiSpnOverride for the carrier name (SPN) that goes
     * with it, and returns true only when that name is one of two fixed spellings, one Chinese and
     * one English.
     */
    public static boolean isChinaMobile(Context context, int slotIndex) {
        String simOperator = MiuiTelephonyManager.getInstance(context).getSimOperator(slotIndex);
        String spn = MiuiSpnOverride.getInstance().getSpn(simOperator);
        // A slot with no known SPN gives null and counts as no match, so an empty or unknown slot
        // returns false.
        if (spn != null && (spn.equals("中国移动") || spn.equals("China Mobile"))) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isChinaMobile, matched against a different pair of names.
     */
    public static boolean isChinaUnicom(Context context, int slotIndex) {
        String simOperator = MiuiTelephonyManager.getInstance(context).getSimOperator(slotIndex);
        String spn = MiuiSpnOverride.getInstance().getSpn(simOperator);
        if (spn != null && (spn.equals("中国联通") || spn.equals("China Unicom"))) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isChinaMobile, matched against a different pair of names.
     */
    public static boolean isChinaTelecom(Context context, int slotIndex) {
        String simOperator = MiuiTelephonyManager.getInstance(context).getSimOperator(slotIndex);
        String spn = MiuiSpnOverride.getInstance().getSpn(simOperator);
        if (spn != null && (spn.equals("中国电信") || spn.equals("China Telecom"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the key has never been saved, and getSlotSetting reads 0 as no choice.
     */
    private static int getSlotIndex(Context context, String key) {
        SharedPreferences settingSharedPreferences = MingPreferenceManager.getMingSharedPreferences(context);
        return settingSharedPreferences.getInt(key, 0);
    }

    /**
     * Each of the four known keys selects its own string array, so the same stored number can show
     * different text depending on the setting.
     */
    public static String getSlotSetting(Context context, String key) {
        String[] slotNames = null;

        if (key.equals("put_call_action_index")) {
            slotNames = context.getResources().getStringArray(R.array.dual_sim_put_call_value_texts);
        } else if (key.equals("sms_receive_slot_index")) {
            slotNames = context.getResources().getStringArray(R.array.dual_sim_sms_receive_value_texts);
        } else if (key.equals("sync_calllog_slot_index")) {
            slotNames = context.getResources().getStringArray(R.array.dual_sim_sync_calllog_value_texts);
        } else if (key.equals("sync_sms_slot_index")) {
            slotNames = context.getResources().getStringArray(R.array.dual_sim_sync_sms_value_texts);
        }

        int index = getSlotIndex(context, key);
        // The stored value counts from 1, and 0 means nothing is chosen; for example, a stored 2
        // returns slotNames[1], while 0 returns null.
        if (index > 0) {
            return slotNames[index - 1];
        }
        return null;
    }
}
