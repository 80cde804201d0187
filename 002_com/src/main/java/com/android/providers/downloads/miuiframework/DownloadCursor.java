package com.android.providers.downloads.miuiframework;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.Downloads;

/**
 * A cursor over rows of the downloads provider that reads a row's local file path.
 */
class DownloadCursor extends CursorWrapper {
    DownloadCursor(Cursor cursor) {
        super(cursor);
    }

    String getLocalPath() {
        return getString(getColumnIndex(Downloads.Impl._DATA));
    }
}
