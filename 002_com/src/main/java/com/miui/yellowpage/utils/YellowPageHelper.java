/*
 * Decides whether a phone number counts as used, first through YellowPageUtils.getPhoneInfo and
 * then through the PhoneUsage table. It also keeps the web resource update time as a long
 * preference through SettingsHelper.
 */
package com.miui.yellowpage.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.YellowPageUtils;

public class YellowPageHelper {

    /**
     * An empty or null number returns true, because the initial value is never changed for it.
     * Otherwise a non-null getPhoneInfo result returns true at once. Failing that, the result is
     * true only if PhoneUsage has a row with query_status 1 and this exact number. A null cursor
     * gives false.
     */
    public static boolean isPhoneUsed(Context context, String phone) {
        boolean isPhoneUsed = true;
        if (!TextUtils.isEmpty(phone)) {
            // first query in yelowpage database
            if (YellowPageUtils.getPhoneInfo(context, phone, false) != null) {
                return true;
            }

            Cursor cursor = context.getContentResolver().query(
                    YellowPageContract.PhoneUsage.CONTENT_URI, null,
                    "query_status = ? AND number = ?",
                    new String[] { String.valueOf(1),
                            phone }, null);
            if (cursor != null) {
                try {
                    isPhoneUsed = cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
            } else {
                isPhoneUsed = false;
            }
        }
        return isPhoneUsed;
    }

    /**
     * Returns 0 until the setter below has stored a value under the same key.
     */
    public static long getWebResourceLastUpdateTime(Context context) {
        return SettingsHelper.getLongPref(context, "pref_web_resource_last_update_time", 0L);
    }

    public static void setWebResourceLastUpdateTime(Context context, final long time) {
        SettingsHelper.setLongPref(context, "pref_web_resource_last_update_time", time);
    }
}
