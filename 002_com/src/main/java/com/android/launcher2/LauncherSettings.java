package com.android.launcher2;

import android.net.Uri;

public final class LauncherSettings implements FavoritesContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.selterix.launcher2.settings/favorites");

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
}
