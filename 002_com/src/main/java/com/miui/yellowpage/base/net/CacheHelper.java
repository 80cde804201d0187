/*
 * Stores and reads string cache rows in the YellowPageCache content provider, keyed by cache_key,
 * and turns cached module JSON into a YellowPageDao entry. Writes with empty or null content are
 * dropped before any insert. Rows written for an account carry the account name in account_id.
 * clearAccountCache deletes by that column, so rows without it survive. The two static keys are
 * SHA-1 hex digests of request URLs from WebHelper.
 */
package com.miui.yellowpage.base.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import miui.provider.yellowpage.YellowPageCache;
import miui.provider.yellowpage.utils.AccountHelper;
import miui.provider.yellowpage.utils.YellowPageDao;
import miui.provider.yellowpage.model.HotItem;
import miui.util.HexCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheHelper {
    /**
     * Computed once when the class loads, so the digest keeps the host that WebHelper returned at
     * that moment even if the host setting changes later.
     */
    public static final String hotModulesUrl = HexCodec.sha1Hex(WebHelper.getHotModulesUrl());
    public static final String hotcatUpdateUrl = HexCodec.sha1Hex(WebHelper.getHotcatUpdateUrl());

    public static String getCache(Context context, String cacheKey) {
        // Returns the first matching row's content, or null when no row matches or no cursor comes
        // back; with duplicate keys only the first row the provider returns is read.
        Cursor cursor = context.getContentResolver().query(YellowPageCache.CONTENT_URI, new String[]{"content"}, "cache_key=?", new String[]{cacheKey}, null);
        String content = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    content = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return content;
    }

    public static void putCache(Context context, String cacheKey, String content) {
        // Empty content is not written, so a later getCache for this key still returns whatever
        // was stored before.
        if (!TextUtils.isEmpty(content)) {
            ContentValues values = new ContentValues();
            values.put("cache_key", cacheKey);
            values.put("content", content);
            context.getContentResolver().insert(YellowPageCache.CONTENT_URI, values);
        }
    }

    public static void putCacheForAccount(Context context, String cacheKey, String content, boolean isAccountCache) {
        if (!TextUtils.isEmpty(content)) {
            if (isAccountCache) {
                ContentValues values = new ContentValues();
                values.put("cache_key", cacheKey);
                values.put("content", content);
                // Without a signed-in account the row gets no account_id, so it acts like a plain
                // putCache row that clearAccountCache leaves in place.
                if (AccountHelper.hasAccount(context)) {
                    values.put("account_id", AccountHelper.getAccount(context).name);
                }
                context.getContentResolver().insert(YellowPageCache.CONTENT_URI, values);
                return;
            }
            putCache(context, cacheKey, content);
        }
    }

    public static void applyCachedModule(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // getString throws JSONException when sid is missing, and the catch below only
                // prints it; an empty sid also skips the insert.
                if (!TextUtils.isEmpty(jsonObject.getString("sid"))) {
                    YellowPageDao.insertEntry(context, HotItem.fromJson(jsonObject.toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearAccountCache(Context context) {
        // Deletes only rows that putCacheForAccount tagged with an account name; untagged rows
        // stay.
        context.getContentResolver().delete(YellowPageCache.CONTENT_URI, "account_id IS NOT NULL", null);
    }
}
