package com.miui.yellowpage.utils;

import android.content.Context;
import android.database.Cursor;

import normerio.miui.provider.yellowpage.YellowPageContract;

/** The numbers still waiting for the server: looked up on the phone without a match. */
public class WebResourceUtils {
    /**
     * True while the number has a phone usage row of query_status 0 (YellowPageUtils writes one for
     * a number that no local yellow page or antispam row knows; 1 is a number the server answered).
     */
    public static boolean hasPendingNumber(Context context, String number) {
        Cursor cursor = context.getContentResolver().query(YellowPageContract.PhoneUsage.CONTENT_URI,
                new String[] {"number"}, "query_status = ? AND number = ?", new String[] {"0", number}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
