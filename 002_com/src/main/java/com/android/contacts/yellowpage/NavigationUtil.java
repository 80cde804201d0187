/*
 * Helpers for the navigation search screen: showing or hiding the soft keyboard, storing search
 * history as rows in the yellow page cache provider, and broadcasting a cache refresh. Each
 * history row's cache_key is a fixed prefix plus the search text. Its content is the text itself
 * and its etag is a timestamp, so querySearchHint can match rows by prefix and list them newest
 * first.
 */
package com.android.contacts.yellowpage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import miui.provider.yellowpage.YellowPageCache;

public class NavigationUtil {
    private static final String CACHE_KEY_PREFIX = "yellowpage_navigation_search_history_";

    public static void showSoftInputPanel(View view, boolean show) {
        // Showing first reports the view as clicked and then requests the keyboard. Hiding uses
        // the view's window token, so the view must be attached to a window.
        InputMethodManager manager = InputMethodManager.peekInstance();
        if (show) {
            manager.viewClicked(view);
            manager.showSoftInput(view, 0);
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void deleteSearchHint(Context context, String key) {
        // selection arguments keep quotes in the search key from breaking the query
        context.getContentResolver().delete(YellowPageCache.CONTENT_URI, "cache_key = ? AND content = ?", new String[]{"yellowpage_navigation_search_history_" + key, key});
    }

    /**
     * For example, saving "pizza" writes cache_key yellowpage_navigation_search_history_pizza,
     * content pizza, and etag set to the current time in milliseconds.
     */
    public static void insertSearchHint(Context context, String key) {
        ContentValues values = new ContentValues();
        values.put("cache_key", "yellowpage_navigation_search_history_" + key);
        values.put("content", key);
        values.put("etag", Long.valueOf(System.currentTimeMillis()));
        context.getContentResolver().insert(YellowPageCache.CONTENT_URI, values);
    }

    public static Cursor querySearchHint(Context context) {
        // content is renamed _id because CursorAdapter needs an _id column, and the history
        // adapter reads the saved text back from column 0. Sorting by etag descending puts the
        // latest search first.
        return context.getContentResolver().query(YellowPageCache.CONTENT_URI, new String[]{"content AS _id"}, "cache_key LIKE 'yellowpage_navigation_search_history_%'", null, "etag DESC");
    }

    /**
     * Asks the yellow page update service to refresh its cached data (the receiver of
     * com.miui.yellowpage.UPDATE_CACHED hands it on).
     */
    public static void notifyUpdateBackendData(Context context) {
        Intent intent = new Intent("com.miui.yellowpage.UPDATE_CACHED");
        // Setting the package limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
