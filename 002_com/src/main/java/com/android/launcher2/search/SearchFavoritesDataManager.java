/*
 * Keeps a process-wide map from launcher favorite row ids to their parsed launch intents, filled
 * by querying the favorites content provider. Loading reads one row when given a positive id, or
 * every row otherwise. Insert and update callbacks reload that row, and the delete callback drops
 * its entry.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.android.launcher2.ItemInfo;
import com.android.launcher2.LauncherSettings;

import java.net.URISyntaxException;
import java.util.HashMap;

public class SearchFavoritesDataManager {
    public static final HashMap<Long, Intent> sLoadedFavoritesIntent = new HashMap<Long, Intent>();

    public static void buildLoadedApps(Context context, long id) {
        Intent intent;
        Cursor c;
        String where = "";
        // An id of zero or less leaves the selection empty, so all favorites are read; id 7 gives
        // " _id = 7 ".
        if (id > 0) {
            where = " _id = " + id + " ";
        }
        c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS, where, null, null);
        try {
            while (c.moveToNext()) {
                try {
                    // Column 1 is read as the intent URI. Rows whose URI is null or fails to parse
                    // are skipped and keep any earlier entry for that id.
                    String intentDescription = c.getString(1);
                    intent = null;
                    if (intentDescription != null) {
                        intent = Intent.parseUri(intentDescription, 0);
                    }
                    if (intent == null) {
                        continue;
                    }
                } catch (URISyntaxException e) {
                    Log.e("LauncherModel", "buildLoadedApps", e);
                    continue;
                }
                long itemId = c.getLong(0);
                // Replaces any intent already stored for this id.
                sLoadedFavoritesIntent.put(itemId, intent);
            }
        } finally {
            // Runs even if the loop throws, so the cursor is always released.
            c.close();
        }
    }

    public static void onDataUpdated(Context context, long id) {
        buildLoadedApps(context,id);
    }

    public static void onDataDeleted(Context context, long id) {
        // Only the map changes here; no query is made.
        sLoadedFavoritesIntent.remove(id);
    }

    public static void onDataInserted(Context context, long id) {
        buildLoadedApps(context, id);
    }
}
