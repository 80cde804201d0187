/*
 * Runnable that applies the stored values to the row at the given uri, with no selection.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class UpdateItemTask implements Runnable
{
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    UpdateItemTask(final ContentResolver _resolver, final Uri _uri, final ContentValues _values)
    {
        super();
        resolver = _resolver;
        uri = _uri;
        values = _values;
    }

    @Override
    public void run()
    {
        // Only a negative row count is treated as failure and thrown; zero updated rows passes
        // without error.
        if (resolver.update(uri, values, null, null) < 0) {
            throw new RuntimeException("update Item in database failed.");
        }
    }
}
