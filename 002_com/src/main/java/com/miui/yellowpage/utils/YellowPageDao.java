/*
 * Reads and writes rows of the yellow page content provider that match one yid: the favorite flag,
 * the last use time, and the JSON content parsed into a YellowPage. Each method sends one query or
 * update to YellowPageContract.YellowPage.CONTENT_URI with the selection "yid = ?". The query
 * methods read only the first matching row and close the cursor in a finally block.
 */
package com.miui.yellowpage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.model.YellowPage;

public class YellowPageDao {

    /**
     * Returns true only when the first matching row's favorite column is exactly 1; a value of 2
     * gives false. No row, a null cursor or an exception while reading (printed and swallowed)
     * also give false.
     */
    public static boolean isFavorite(Context context, final long yid) {
        boolean isFavorite = false;
        Cursor cursor = context.getContentResolver().query(
                YellowPageContract.YellowPage.CONTENT_URI,
                new String[] { "favorite" },
                "yid = ?",
                new String[] { String.valueOf(yid) }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int isFaverite = cursor.getInt(0);
                    isFavorite = (isFaverite == 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return isFavorite;
    }

    /**
     * Stores true as 1 and false as 0. Only existing rows are updated, so an unknown yid changes
     * nothing and inserts no row.
     */
    public static void setFavorite(Context context, final long yid, boolean isFavor) {
        int isFavorite = isFavor ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put("favorite", isFavorite);
        context.getContentResolver().update(YellowPageContract.YellowPage.CONTENT_URI, cv,
                "yid = ?",
                new String[] { String.valueOf(yid) });
    }

    /**
     * Writes 0 into last_use_time for every row with this yid.
     */
    public static void clearLastUseTime(Context context, final long yid) {
        ContentValues cv = new ContentValues();
        cv.put("last_use_time", 0);
        context.getContentResolver().update(YellowPageContract.YellowPage.CONTENT_URI, cv,
                "yid = ?",
                new String[] { String.valueOf(yid) });
    }

    /**
     * Returns null when the cursor is null or has no row. An exception thrown by
     * YellowPage.fromJson is not caught here, but the finally block still closes the cursor.
     */
    public static YellowPage getYellowPage(Context context, String yid) {
        YellowPage yellowPage = null;
        Cursor cursor = context.getContentResolver().query(
                YellowPageContract.YellowPage.CONTENT_URI,
                new String[] { "content" },
                "yid = ?", new String[] { yid }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String content = cursor.getString(0);
                    yellowPage = YellowPage.fromJson(content);
                }
            } finally {
                cursor.close();
            }
        }
        return yellowPage;
    }
}
