/*
 * Stores and reads string cache entries by key in the yellow-page provider's cache table. Entries
 * can be tagged with the signed-in account so they can be cleared as a group. Yellow-page JSON is
 * saved into the yellow-page table, and two key constants are computed once when the class loads.
 */
package com.miui.yellowpage.base.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.XiaomiAccount;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;
import normerio.miui.util.CoderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageCache {

    public static final String shaKeyOne;

    public static final String shaKeyTwo;

    static {
        // Computed once in the static initializer by hashing the URLs from ApiUrls, so every later
        // use reads the same values.
        shaKeyOne = CoderUtils.encodeSHA(ApiUrls.getKeyOneUrl());
        shaKeyTwo = CoderUtils.encodeSHA(ApiUrls.getKeyTwoUrl());
    }

    /**
     *  获取数据缓存
     */
    public static String getCache(Context context, final String key) {
        String cache = null;
        Cursor cursor = context.getContentResolver().query(YellowPageContract.Cache.CONTENT_URI,
                new String[] { "content" },
                "cache_key=?", new String[] { key }, null);
        if (cursor != null) {
            try {
                // Only the first matching row is read; the result is null when no row matches or
                // the query returns null.
                if (cursor.moveToFirst()) {
                    cache = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return cache;
    }

    /**
     * 保存数据缓存
     */
    public static void putCache(Context context, String key, String content) {
        // Null or empty content is ignored and nothing is written.
        if (!TextUtils.isEmpty(content)) {
            ContentValues values = new ContentValues();
            values.put("cache_key", key);
            values.put("content", content);
            context.getContentResolver().insert(YellowPageContract.Cache.CONTENT_URI, values);
        }
    }

    /**
     * 保存数据缓存
     */
    public static void putCacheForAccount(Context context, String key, String content, boolean forAccount) {
        if (!TextUtils.isEmpty(content)) {
            if (!forAccount) {
                putCache(context, key, content);
            } else {
                ContentValues values = new ContentValues();
                values.put("cache_key", key);
                values.put("content", content);
                // If no account is signed in, the row is written without account_id, so
                // clearAccountCache will not remove it.
                if (XiaomiAccount.hasLogin(context)) {
                    values.put("account_id", XiaomiAccount.getAccount(context).name);
                }
                context.getContentResolver().insert(YellowPageContract.Cache.CONTENT_URI, values);
            }
        }
    }

    /**
     * 保存黄页信息
     */
    public static void saveYellowPage(Context context, String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException when "sid" is missing; the catch below then ends
                // the call without saving.
                String sid = jsonObject.getString("sid");
                if (!TextUtils.isEmpty(sid)) {
                    YellowPageHandler.insertYellowPage(context, YellowPage.fromJson(jsonObject.toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearAccountCache(Context context) {
        // Removes only rows tagged with an account; entries written by putCache stay.
        context.getContentResolver().delete(YellowPageContract.Cache.CONTENT_URI, "account_id IS NOT NULL", null);
    }
}
