/*
 * Resolves a readable title for a ringtone URI. A settings URI is followed once to the actual
 * default ringtone of its type, drm and media URIs are queried through the content resolver for
 * their title column, and any other URI falls back to its last path segment. A null result maps to
 * one string resource and an empty result to another, and getRingtoneTitle can then wrap the title
 * of a settings URI in a format string.
 */
package miui.mihome.resourcebrowser.controller.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtoneTitles {
    private static final String[] drmColumns;
    private static final String[] mediaColumns;

    /**
     * When formatDefault is set and the uri has the "settings" authority, the resolved title becomes an
     * argument to a format string resource.
     */
    public static String getRingtoneTitle(Context context, Uri uri, boolean formatDefault) {
        // resolveSettings is true here, so a settings URI is followed to the real default ringtone
        // before any formatting.
        String queryTitle = queryTitle(context, uri, true);
        if (uri != null && formatDefault && "settings".equals(uri.getAuthority())) {
            queryTitle = context.getString(2131493618, new Object[]{queryTitle});
        }
        return queryTitle;
    }

    private static String queryTitle(Context context, Uri uri, boolean resolveSettings) {
        String lastPathSegment;
        Cursor cursor = null;
        int indexOf;
        ContentResolver contentResolver = context.getContentResolver();
        if (uri != null) {
            String authority = uri.getAuthority();
            if ("settings".equals(authority)) {
                if (resolveSettings) {
                    // The recursive call passes false, so a default URI that again has the
                    // settings authority stops there with a null title instead of recursing; a
                    // null actual default URI also ends with the null-title string.
                    return queryTitle(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.getDefaultType(uri)), false);
                }
                lastPathSegment = null;
            } else {
                boolean queried;
                if ("drm".equals(authority)) {
                    cursor = contentResolver.query(uri, drmColumns, null, null, null);
                    // queried marks a queried provider. If no row matches, the title is empty and the
                    // file name is not used.
                    queried = true;
                } else if ("media".equals(authority)) {
                    cursor = contentResolver.query(uri, mediaColumns, null, null, null);
                    queried = true;
                } else {
                    queried = false;
                }
                try {
                    // A title comes from the cursor only when exactly one row matches; column 2 is
                    // "title" in both projections, and a null title becomes empty.
                    if (cursor != null && cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        lastPathSegment = cursor.getString(2);
                        if (lastPathSegment == null) {
                            lastPathSegment = "";
                        }
                    } else if (queried) {
                        lastPathSegment = "";
                    } else {
                        // Fall back to the file name, cut at the "_&_" separator
                        lastPathSegment = uri.getLastPathSegment();
                        if (lastPathSegment != null) {
                            indexOf = lastPathSegment.indexOf("_&_");
                        } else {
                            indexOf = -1;
                        }
                        if (indexOf > 0) {
                            lastPathSegment = lastPathSegment.substring(0, indexOf);
                        }
                    }
                } finally {
                    // The finally block closes the cursor on every path, including when reading it
                    // throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            lastPathSegment = null;
        }
        // Null means no title could be found (null URI, unresolved settings URI or no path
        // segment), and empty means a queried provider gave no usable title; each case maps to its
        // own string resource.
        if (lastPathSegment == null) {
            return context.getString(2131493631);
        }
        if (lastPathSegment.length() == 0) {
            return context.getString(2131493632);
        }
        return lastPathSegment;
    }

    static {
        // Both projections list the same three columns in the same order, which the fixed column
        // index 2 above relies on.
        mediaColumns = new String[]{"_id", "_data", "title"};
        drmColumns = new String[]{"_id", "_data", "title"};
    }
}
