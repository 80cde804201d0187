package com.android.launcher2.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.launcher2.LauncherSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launch intents of the launcher favorites that T9 search results are built from, by favorites
 * id (the id the T9 index gives its entries).
 */
class GroupEditorDialogHolder {
    static final Map<Long, Intent> sAppIntents = new ConcurrentHashMap<Long, Intent>();

    /**
     * Loads the intents of the applications and shortcuts among the favorites: every one for an id
     * of 0 or less (which first forgets those loaded before), else only that favorite.
     */
    static void loadIntents(Context context, long id) {
        String selection = "(itemType = 0 OR itemType = 1)" + (id > 0 ? " AND _id = ?" : "");
        String[] args = id > 0 ? new String[]{String.valueOf(id)} : null;
        Cursor cursor = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"_id", "intent"}, selection, args, null);
        if (cursor == null) {
            return;
        }
        try {
            if (id <= 0) {
                sAppIntents.clear();
            }
            while (cursor.moveToNext()) {
                String uri = cursor.getString(1);
                if (uri == null) {
                    continue;
                }
                try {
                    sAppIntents.put(cursor.getLong(0), Intent.parseUri(uri, 0));
                } catch (java.net.URISyntaxException e) {
                    // A row whose intent cannot be read has no result to launch.
                }
            }
        } finally {
            cursor.close();
        }
    }
}
