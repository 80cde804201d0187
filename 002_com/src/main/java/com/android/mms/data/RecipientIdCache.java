package com.android.mms.data;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.mms.MmsApp;
import com.xiaomi.mms.data.MxIdCache;

/**
 * The addresses behind the store's recipient ids (its canonical addresses), and the MX ids
 * learned for them, which MxIdCache keeps across runs.
 */
public class RecipientIdCache {
    private static final Uri CANONICAL_ADDRESS_URI =
            Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/canonical-address");

    private RecipientIdCache() {
    }

    /** The address of one canonical address id, or null when the store has none. */
    static String getAddress(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Cursor c = MmsApp.getApplication().getContentResolver().query(
                Uri.withAppendedPath(CANONICAL_ADDRESS_URI, id), new String[] { "address" },
                null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Keeps the contact's MX id; "0" (no MX id) is kept as an entry without one. */
    public static void updateMxId(Contact contact) {
        String mxId = contact.getMxId();
        MxIdCache.put(contact.getNumber(), "0".equals(mxId) ? null : mxId);
    }
}
