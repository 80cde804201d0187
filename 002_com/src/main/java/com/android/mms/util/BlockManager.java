package com.android.mms.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The download state of a multimedia message whose content is still on the server (its pdu's "st"
 * column): 0 for a message that has its content, else the state of fetching it (129 while it is
 * being fetched).
 */
public class BlockManager {
    private static BlockManager sInstance;
    private final Context mContext;

    private BlockManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BlockManager getInstance() {
        if (sInstance == null) {
            sInstance = new BlockManager(com.android.mms.MmsApp.getApplication());
        }
        return sInstance;
    }

    public int getBlockedState(Uri uri) {
        Cursor c = mContext.getContentResolver().query(uri, new String[] { "st" }, null, null, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
