/*
 * Runnable that inserts an item's values as a new favorites row and, when asked, reads the stored
 * row back into the item so the in-memory item matches what was stored. A failed insert, signalled
 * by a null uri, is logged and otherwise ignored.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

final class InsertItemTask implements Runnable
{
    final ContentResolver resolver;
    final ContentValues values;
    final ItemInfo item;
    final boolean queryAfterInsert;

    InsertItemTask(final ContentResolver _resolver, final ContentValues _values, final ItemInfo _item, final boolean _queryAfterInsert)
    {
        super();
        resolver = _resolver;
        values = _values;
        item = _item;
        queryAfterInsert = _queryAfterInsert;
    }

    @Override
    public void run()
    {
        final Uri result = resolver.insert(com.android.launcher2.LauncherSettings.CONTENT_URI, values);
        if (result != null) {
            // This is checked only when assertions are enabled: the item's id must equal the
            // second path segment of the returned uri.
            assert item.id == Integer.parseInt(result.getPathSegments().get(1));
            if (queryAfterInsert) {
                final Cursor cursor = resolver.query(com.android.launcher2.LauncherSettings.favoriteUriWithId(item.id), ItemInfo.ItemQuery.COLUMNS, null, null, null);
                if (cursor != null) {
                    try {
                        // Only the first row is read, and an empty cursor leaves the item
                        // unchanged; the finally block closes the cursor even if initFromCursor
                        // throws.
                        if (cursor.moveToNext()) {
                            item.initFromCursor(cursor);
                        }
                    }
                    finally {
                        cursor.close();
                    }
                }
            }
        }
        else {
            Log.i("Launcher.Model", "Error when insert item to database with spanX:" + item.spanX + " spanY:" + item.spanY + ",ignore it.");
        }
    }
}
