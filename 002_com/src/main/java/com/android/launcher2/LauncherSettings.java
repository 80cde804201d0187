package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class LauncherSettings implements FavoritesContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.selterix.launcher2.settings/favorites");

    /** Updates to it are commands on a package's items, see LauncherProvider.update. */
    public static final Uri PACKAGES_CONTENT_URI = Uri.parse("content://com.miui.selterix.launcher2.settings/packages");

    public static final Uri SCREENS_CONTENT_URI = Uri.parse("content://com.miui.selterix.launcher2.settings/screens");
    
    /**
     * The id becomes the last path segment, so id 42 gives .../favorites/42.
     */
    public static Uri favoriteUriWithId(long id) {
        return Uri.parse("content://com.miui.selterix.launcher2.settings/favorites/" + id);
    }

    /**
     * The suffix is appended as is, so it must carry its own leading slash or query.
     */
    public static Uri favoriteUriWithSuffix(String suffix) {
        return Uri.parse("content://com.miui.selterix.launcher2.settings/favorites" + suffix);
    }

    /**
     * Has the provider bring the items of a changed package in step with its activities; with
     * keepItem, items whose activity is gone stay.
     */
    public static void updateHomeScreen(Context context, String packageName, boolean keepItem) {
        ContentValues values = new ContentValues();
        values.put("name", packageName);
        values.put("keepItem", keepItem);
        context.getContentResolver().update(PACKAGES_CONTENT_URI, values, null, null);
    }

    public static void updateHomeScreen(Context context, String packageName) {
        updateHomeScreen(context, packageName, false);
    }

    /** The favorites table: the items of the workspace, hot seats and folders. */
    public static final class Favorites {
        public static final Uri CONTENT_URI = LauncherSettings.CONTENT_URI;
        public static final String TITLE = "title";
        public static final String CONTAINER = "container";
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String ITEM_TYPE = "itemType";
        public static final long CONTAINER_DESKTOP = -100L;
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;

        public static Uri getContentUri(long id) {
            return favoriteUriWithId(id);
        }

        /** The favorites joined as given (e.g. " JOIN screens ON ..."), holding the favorites' columns only. */
        public static Uri getJoinContentUri(String join) {
            return CONTENT_URI.buildUpon().appendQueryParameter("join", join).build();
        }
    }
}
