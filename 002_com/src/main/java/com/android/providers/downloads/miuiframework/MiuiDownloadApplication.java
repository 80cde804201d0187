/*
 * When the app is created, starts the downloads provider with a throwaway query, but only if the
 * current process is the download process.
 */
package com.android.providers.downloads.miuiframework;

import android.content.Context;
import android.database.Cursor;

import com.xiaomi.common.library.utils.UiUtils;

public class MiuiDownloadApplication {

    public static void onCreate(Context context) {
        if ("com.miui.selterix:download".equals(
                UiUtils.getCurrentProcessName(context))) {
            // Touch the downloads provider so it starts up in the download process.
            Cursor cursor = context.getContentResolver().query(android.provider.Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null,
                    null, null, null);
            // The query can return null, so the cursor is closed only when one was returned.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
